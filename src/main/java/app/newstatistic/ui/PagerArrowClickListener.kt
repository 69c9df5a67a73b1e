/*
 * Handles the screen's two pager arrows: kind 0 steps the pager back one page and any other kind
 * steps it forward. Users without pro are sent to ProActivity instead, and the step is animated
 * only while the presenter's data is not ready.
 */
package app.newstatistic.ui

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import binding.ChooseTimerBinding
import app.pro.ProState
import com.solviria.offscreen.pro.ProActivity

class PagerArrowClickListener(
    private val activity: NewStatisticActivity,
    private val binding: ChooseTimerBinding,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                if (!ProState.isPro) {
                    activity.startActivity(Intent(activity, ProActivity::class.java))
                } else {
                    val viewPager2 = binding.pager as ViewPager2
                    // On item 0 this asks for -1, which ViewPager2 clamps to the first page.
                    viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1, !activity.getStatisticPresenter().dataReady)
                }
            }
            else -> {
                if (!ProState.isPro) {
                    activity.startActivity(Intent(activity, ProActivity::class.java))
                } else {
                    val viewPager22 = binding.pager as ViewPager2
                    // Past the last item ViewPager2 clamps to the adapter's last page.
                    viewPager22.setCurrentItem(viewPager22.getCurrentItem() + 1, !activity.getStatisticPresenter().dataReady)
                }
            }
        }
    }
}
