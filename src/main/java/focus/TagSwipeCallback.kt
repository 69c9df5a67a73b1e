/*
 * Handles drag-to-reorder and left-swipe-to-select for the tag rows of the focus list through
 * ItemTouchHelper. focusView must be set before any gesture, or onMove and onSwiped do nothing.
 * Default tags and rows that are not TagViewHolders get no movement flags. During a swipe only the
 * row's content layout slides, clamped to the width of the multiple-choose view, and that same
 * width sets the swipe threshold. During a drag the whole row moves and is raised above its
 * siblings, and clearView restores it.
 */
package focus

import android.graphics.Canvas
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import res.R
import app.log.Logger

class TagSwipeCallback : ItemTouchHelper.Callback() {

    var focusView: FocusFragment? = null
    /**
     * Set to true once a swipe enters multi-select mode. From then on, getMovementFlags drops the
     * drag directions.
     */
    var leftSwipeOnly: Boolean = false
    var swipeFlags: Int = 0

    /**
     * Dragging a tag row onto another swaps the two and saves the new order as each tag's sort
     * value.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fragment = focusView ?: return false
        if (viewHolder !is TagViewHolder || target !is TagViewHolder) {
            return false
        }
        // ItemTouchHelper calls onMove at each position step during a drag, so repeated swaps of
        // the two rows walk the item to its new place.
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        val adapter = fragment.adapter
        java.util.Collections.swap(adapter.items, from, to)
        adapter.notifyItemMoved(from, to)
        fragment.focusPresenter.realm.executeTransaction {
            // The index counts only TagItems, so the header at position 0 does not shift the
            // numbering and the first tag gets sort 0.
            adapter.items.filterIsInstance<TagItem>().forEachIndexed { index, item -> item.tag.sort = index }
        }
        return true
    }

    /**
     * A left swipe past the icon selects the row's tag and turns the list into multi-select mode,
     * after the row slides back.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val fragment = focusView ?: return
        if (viewHolder !is TagViewHolder) {
            return
        }
        // Selection mode starts only after the content has slid back, so the row is drawn
        // unshifted when it becomes selected.
        viewHolder.animateSwipeReset {
            fragment.multiSelect = true
            leftSwipeOnly = true
            fragment.adapter.selectionMode = true
            fragment.adapter.onTagClicked(viewHolder.tagItem, true)
        }
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        if (viewHolder is TagViewHolder) {
            val width = viewHolder.binding.tagListItemViewMultipleChoose.width
            // The threshold is a fraction of the row width; for example, a 120 px icon on a 1080
            // px row gives about 0.11, so a swipe past roughly 11% counts.
            return width.toFloat() / viewHolder.itemView.width
        }
        return 0.5f
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Flags of 0,0 allow neither drag nor swipe.
        val flags = makeMovementFlags(0, 0)
        if (viewHolder is TagViewHolder) {
            val item = viewHolder.tagItem
            if (item.tag.isDefault) {
                return flags
            }
        }
        if (viewHolder is TagViewHolder) {
            return if (leftSwipeOnly) {
                // Only allow left swipe
                makeMovementFlags(0, ItemTouchHelper.LEFT)
            } else {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT)
            }
        }
        return flags
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && viewHolder is TagViewHolder) {
            val binding = viewHolder.binding
            val deleteIconWidth = binding.tagListItemViewMultipleChoose.width
            // The limit is negative because a left swipe gives a negative dX; with a 120 px icon,
            // a dX of -300 is clamped to -120.
            val maxSwipe = -deleteIconWidth.toFloat()
            binding.tagListItemViewContentLayout.translationX = if (dX < maxSwipe) maxSwipe else dX
        } else {
            // Runs only on the first active drag frame, while no previous elevation is stored yet,
            // so the original value is saved once.
            if (isCurrentlyActive &&
                itemView.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation) == null
            ) {
                val originalElevation = ViewCompat.getElevation(itemView)
                var maxOtherElevation = 0f
                for (i in 0..<recyclerView.childCount) {
                    val child = recyclerView.getChildAt(i)
                    if (child != itemView) {
                        val elevation = ViewCompat.getElevation(child)
                        if (elevation > maxOtherElevation) {
                            maxOtherElevation = elevation
                        }
                    }
                }
                // One unit above the highest other child keeps the dragged row drawn on top of its
                // neighbours.
                ViewCompat.setElevation(itemView, maxOtherElevation + 1f)
                itemView.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation)
            }
            itemView.translationX = dX
            itemView.translationY = dY
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        Logger.log("TouchHelperCallback", "clearView,pos:" + viewHolder.adapterPosition)
        if (viewHolder is TagViewHolder) {
            viewHolder.binding.tagListItemViewContentLayout.setBackgroundResource(R.drawable.home_event_item_bkg)
        }
        // Restores the elevation saved in onChildDraw, if one was stored, then clears the tag so
        // the next drag saves a fresh value.
        val prevElevation = viewHolder.itemView.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation)
        if (prevElevation is Float) {
            ViewCompat.setElevation(viewHolder.itemView, prevElevation)
        }
        viewHolder.itemView.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, null)
        viewHolder.itemView.translationX = 0f
        viewHolder.itemView.translationY = 0f
    }
}
