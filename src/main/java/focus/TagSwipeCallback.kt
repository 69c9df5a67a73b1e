package focus

import android.graphics.Canvas
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import res.R
import app.log.Logger

/**
 * Handles drag and swipe for tag rows. A swipe moves only contentView so the delete icon behind it
 * is revealed.
 */
class TagSwipeCallback : ItemTouchHelper.Callback() {

    var focusView: FocusFragment? = null
    var leftSwipeOnly: Boolean = false

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // The threshold is the icon width over the row width, so passing the icon counts as a
        // swipe. For example, 120/1080 gives about 0.11. Other rows use 0.5.
        if (viewHolder is TagViewHolder) {
            val width = viewHolder.binding.deleteIcon.width
            return width.toFloat() / viewHolder.itemView.width
        }
        return 0.5f
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val flags = makeMovementFlags(0, 0)
        if (viewHolder is TagViewHolder) {
            val item = viewHolder.tagItem
            // Default tags get no movement flags, so they can be neither dragged nor swiped.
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
            val deleteIconWidth = binding.deleteIcon.width
            // A left swipe gives a negative dX. Clamping it here stops the content after moving
            // one icon width.
            val maxSwipe = -deleteIconWidth.toFloat()
            binding.contentView.translationX = if (dX < maxSwipe) maxSwipe else dX
        } else {
            // Raises the active row above every other child and saves its original elevation once,
            // under the library's own tag key.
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
                ViewCompat.setElevation(itemView, maxOtherElevation + 1f)
                itemView.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation)
            }
            itemView.translationX = dX
            itemView.translationY = dY
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        Logger.log("TouchHelperCallback", "clearView,pos:" + viewHolder.b())
        if (viewHolder is TagViewHolder) {
            viewHolder.binding.backgroundView.setBackgroundResource(R.drawable.home_event_item_bkg)
        }
        // Restores the elevation saved in onChildDraw, then clears the tag so the next drag saves
        // a fresh value.
        val prevElevation = viewHolder.itemView.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation)
        if (prevElevation is Float) {
            ViewCompat.setElevation(viewHolder.itemView, prevElevation)
        }
        viewHolder.itemView.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, null)
        viewHolder.itemView.translationX = 0f
        viewHolder.itemView.translationY = 0f
    }
}
