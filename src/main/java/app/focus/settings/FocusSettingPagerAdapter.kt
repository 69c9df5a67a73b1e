/*
 * Supplies three pages to a FragmentPagerAdapter, where the position picks both the fragment and
 * its tab title. Only the first page gets the constructor's timerEvent, passed as a Parcelable in
 * its arguments Bundle. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is
 * resumed.
 */
package app.focus.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.core.ResourceUtils
import app.res2.StringResources
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerFragment
import com.solviria.offscreen.focus.event.TimerEvent

/**
 * The focus settings pages: the running focus's timer (without its own title bar), the general
 * settings and the reminders.
 */
class FocusSettingPagerAdapter(private val timerEvent: TimerEvent, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 3

    /**
     * Positions 0 and 1 are matched exactly; any other position, even one past getCount, yields
     * the reminder page.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> ChooseTimerFragment().apply {
            arguments = Bundle().apply {
                putParcelable("timerEvent", timerEvent)
                putBoolean("showTitleBar", false)
            }
        }
        1 -> FocusGeneralSettingFragment()
        else -> FocusRemindSettingFragment()
    }

    /**
     * Titles follow the same position rule as getItem, so position 2 gives the reminder tab title.
     */
    override fun getPageTitle(position: Int): CharSequence = ResourceUtils.getString2(
        when (position) {
            0 -> StringResources.focus_setting_tab_timer
            1 -> StringResources.focus_setting_page_title
            else -> StringResources.focus_setting_tab_remind
        }
    )
}
