/*
 * A scroll listener attached to each picker column. While a column scrolls, it restyles every
 * visible row by its distance from the column center. When the hour or AM/PM column comes to rest,
 * it moves the other one so the two agree.
 */
package app.dialog

import androidx.recyclerview.widget.RecyclerView
import android.animation.ArgbEvaluator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solviria.offscreen.view.CustomTextView

class DatePickerScrollSync(val dialog: DatePickerDialogFragment) : RecyclerView.OnScrollListener() {

    val evaluator = ArgbEvaluator()

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val manager = view.layoutManager as LinearLayoutManager
        val start = manager.findFirstVisibleItemPosition()
        val end = manager.findLastVisibleItemPosition()

        for (i in start..end) {
            // The cast relies on every row being the CustomTextView built by DatePickerItemHolder.
            val child = manager.findViewByPosition(i) as CustomTextView
            // This is the gap between the column center and the row center. In a 120 px column
            // with 40 px rows, a row at top 40 has distance 0, and a row at top 0 has distance 40.
            val distance = Math.abs(view.height / 2f - (child.height / 2 + child.top))
            // ratio is the distance measured in rows, so 0 is centered and 1 is one full row away.
            val ratio = distance / DatePickerDialogFragment.ITEM_HEIGHT
            // Items farther than one row from the center use the small size and secondary color.
            val fraction = if (1f > ratio) ratio else 1f
            // Unit 0 is pixels. With fraction 0.5, the size lands halfway between the normal and
            // small sizes.
            child.setTextSize(
                0,
                DatePickerDialogFragment.ITEM_TEXT_SIZE -
                    (DatePickerDialogFragment.ITEM_TEXT_SIZE - DatePickerDialogFragment.ITEM_SMALL_TEXT_SIZE) * fraction
            )
            // The same fraction blends the primary color toward the secondary color.
            child.setTextColor(
                evaluator.evaluate(
                    fraction,
                    DatePickerDialogFragment.PRIMARY_COLOR,
                    DatePickerDialogFragment.SECONDARY_COLOR
                ) as Int
            )
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The code acts only once scrolling has stopped, not on every intermediate state.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        when (recyclerView.id) {
            (dialog.binding.hourPicker as RecyclerView).id -> {
                // When the first visible hour is 12 or more, the AM/PM column goes to position 3;
                // otherwise it goes to 0.
                val pos = DatePickerDialogFragment.firstVisiblePosition(recyclerView)
                (dialog.binding.amPmPicker as RecyclerView).smoothScrollToPosition(if (pos >= 12) 3 else 0)
            }

            (dialog.binding.amPmPicker as RecyclerView).id -> {
                // The column counts as AM only when its first visible position is exactly 0.
                val isAM = DatePickerDialogFragment.firstVisiblePosition(recyclerView) == 0
                val hourView = dialog.binding.hourPicker as RecyclerView
                val oldHour = DatePickerDialogFragment.firstVisiblePosition(hourView)
                // The hour moves by 12 to match the half of the day. For example, AM with 15 gives
                // 3, and PM with 9 gives 21.
                val newHour = when {
                    isAM && oldHour >= 12 -> oldHour - 12
                    !isAM && oldHour < 12 -> oldHour + 12
                    else -> oldHour
                }
                when {
                    // Scrolling forward targets two rows past the new hour, because a smooth
                    // scroll stops once the target is visible at the bottom of the three-row
                    // column. That leaves newHour as the first visible row.
                    newHour > oldHour -> hourView.smoothScrollToPosition(2 + newHour)
                    // Scrolling backward stops with the target at the top, so newHour itself is
                    // the target. When the hour is unchanged, nothing scrolls.
                    newHour < oldHour -> hourView.smoothScrollToPosition(newHour)
                }
            }
        }
    }
}
