/*
 * Moves a ViewPager2 one page back for direction 0 or one page forward for any other value. The
 * target is clamped to the range 0 to 99999.
 */
package app.home

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import binding.HomeLayoutBinding

class PagerArrowClickListener(private val pager: HomeLayoutBinding, private val direction: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val pager = pager.pager as ViewPager2

        when (direction) {
            0 -> {
                var index = pager.currentItem - 1
                // Going back from page 1 or page 0 both land on page 0.
                if (index <= 0) {
                    index = 0
                }
                pager.currentItem = index
            }
            else -> {
                var index1 = pager.currentItem + 1

                if (index1 >= 99999) {
                    index1 = 99999
                }
                pager.currentItem = index1
            }
        }
    }

}
