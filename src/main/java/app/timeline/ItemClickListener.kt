package app.timeline

import com.solviria.offscreen.data.db.module.Tag

/**
 * Clicks in the timeline's operation popup (TimelineOperationView): a tag row, or an operation row
 * at the given position of the popup's operation list.
 */
interface ItemClickListener {

    fun onTagClick(tag: Tag)

    fun showConfirmDialog(code: Int, operationItem: OperationItem)
}
