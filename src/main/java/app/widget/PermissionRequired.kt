package app.widget

import com.solviria.offscreen.R
import com.solviria.offscreen.widget.model.ScreenTimeWidgetData

/**
 * The views of the medium widget's data item 2.
 */
class PermissionRequired : ScreenTimeWidgetData.DataItem.ViewConfig {
    override val imageViewId: Int = R.id.data_item_2_icon
    override val titleTextViewId: Int = R.id.data_item_2_title
    override val valueTextViewId: Int = R.id.data_item_2_value
}
