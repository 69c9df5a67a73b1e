/*
 * Moves the timeline pager one page away from the stored offset. Mode 0 goes to offset minus 1,
 * and any other mode goes to offset plus 1.
 */
package app.calendar

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import binding.TimelineBinding
import com.solviria.offscreen.calendar.CalendarActivity

/**
 * The offset is set when the listener is built, so the target page does not follow later pager
 * movement.
 */
class PagerStepClickListener(@JvmField val binding: TimelineBinding, @JvmField val offset: Int, @JvmField val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val view = CalendarActivity.defaultValue
                (binding.pageView as ViewPager2).setCurrentItem(offset - 1)
            }
            else -> {
                val view = CalendarActivity.defaultValue
                (binding.pageView as ViewPager2).setCurrentItem(offset + 1)
            }
        }
    }
}
