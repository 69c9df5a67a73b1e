package app.widget

import com.solviria.offscreen.R
import com.solviria.offscreen.widget.model.ScreenTimeWidgetData

/**
 * The views of the medium widget's data item 1.
 */
class WidgetTimeAchieved : ScreenTimeWidgetData.DataItem.ViewConfig {
    override val imageViewId: Int = R.id.data_item_1_icon
    override val titleTextViewId: Int = R.id.data_item_1_title
    override val valueTextViewId: Int = R.id.data_item_1_value
}
