/*
 * Supplies fixed R.id values, one per view role, so code that works through this ViewConfig can
 * find the icon, bar, title and value views of the small widget's progress item.
 */
package app.widget

import com.solviria.offscreen.R
import com.solviria.offscreen.widget.model.ScreenTimeWidgetData

/**
 * The views of the small widget's progress item.
 */
class ComfortDurationAdd : ScreenTimeWidgetData.ProgressDataItem.ViewConfig {
    override val imageViewId: Int = R.id.progress_item_icon
    override val progressBarId: Int = R.id.progress_item_progress_bar
    override val titleTextViewId: Int = R.id.progress_item_title
    override val valueTextViewId: Int = R.id.progress_item_value
}
