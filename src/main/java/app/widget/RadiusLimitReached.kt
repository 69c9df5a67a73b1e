/*
 * Supplies the R.id values of the medium widget's second progress item, one per view role; the _2
 * ids keep its views apart from the first item's, which fill the same roles.
 */
package app.widget

import com.solviria.offscreen.R
import com.solviria.offscreen.widget.model.ScreenTimeWidgetData

/**
 * The views of the medium widget's second progress item.
 */
class RadiusLimitReached : ScreenTimeWidgetData.ProgressDataItem.ViewConfig {
    override val imageViewId: Int = R.id.progress_item_2_icon
    override val progressBarId: Int = R.id.progress_item_2_progress_bar
    override val titleTextViewId: Int = R.id.progress_item_2_title
    override val valueTextViewId: Int = R.id.progress_item_2_value
}
