/*
 * Opens the pickers behind the rows of the general focus settings page. Each listener is tied to
 * one row by its action code. On click it builds a list of choices, marks the one that equals the
 * stored value, and shows a dialog from BottomListDialogFragment.FACTORY through the fragment's
 * child fragment manager under FocusGeneralSettingFragment.TAG. The pause count and pause duration
 * pickers open only when ProState.isPro is true; otherwise the pro prompt opens. The lists of
 * values go to the callback attached to each dialog, so list positions line up with values.
 */
package app.focus.settings

import android.view.View
import app.core.ResourceUtils
import app.data.Clock
import app.dialog.BottomListDialogFragment
import app.dialog.DurationCallback
import app.dialog.ListSelectCallback
import app.dialog.TextSelectData
import app.log.DateUtils2
import app.permission.PermissionCompat
import app.pro.ProState
import app.res2.StringResources
import java.util.concurrent.TimeUnit
import offscreen.dialogs.DialogFactory

/**
 * action selects the branch in onClick: 0 white noise, 1 focus mode, 2 pause count, 3 pause
 * duration. Any other value opens the clock display content picker, and the settings page passes 4
 * for it.
 */
class FocusGeneralClickListener(
    val fragment: FocusGeneralSettingFragment,
    val action: Int
) : View.OnClickListener {

    /**
     * The clicked view is never read. fragment.requireActivity() throws IllegalStateException if
     * the fragment is no longer attached when the click arrives.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // 白噪音
                BottomListDialogFragment.FACTORY.run {
                    showWhiteNoiseDialog(
                        fragment.requireActivity(), fragment.childFragmentManager,
                        FocusGeneralSettingFragment.TAG
                    )
                }
            }
            1 -> {
                // 专注模式
                BottomListDialogFragment.FACTORY.run {
                    showFocusModeDialog(
                        fragment.childFragmentManager,
                        FocusGeneralSettingFragment.TAG
                    )
                }
            }
            2 -> {
                // 暂停次数
                if (ProState.isPro) {
                    val factory = BottomListDialogFragment.FACTORY
                    val fragmentManager = fragment.childFragmentManager
                    // The default 2 is the same one the settings page uses when it shows the
                    // current count.
                    val pauseCount = Clock.prefs.getInt("pauseCount", 2)
                    val counts = ArrayList<Int>()
                    // 0 until 6 excludes 6, so the choices are 0 through 5 and each list index
                    // equals its count.
                    for (count in 0 until 6) {
                        counts.add(count)
                    }
                    val title = ResourceUtils.getString2(StringResources.focus_setting_pause_count)
                    // A label is the number, a space and the times string, e.g. "3 " followed by
                    // it. The first TextSelectData argument is true only for the stored count, so
                    // a stored value above 5 marks no entry.
                    val items = counts.map { count ->
                        val text = "$count " + ResourceUtils.getString2(StringResources.times)
                        TextSelectData(pauseCount == count, false, text, 12)
                    }
                    val dialog = factory.newInstance(title, items)
                    dialog.callback = DurationCallback(0, counts)
                    dialog.show(fragmentManager, FocusGeneralSettingFragment.TAG)
                } else {
                    showPro()
                }
            }
            3 -> {
                // 暂停时长
                if (ProState.isPro) {
                    val factory = BottomListDialogFragment.FACTORY
                    val fragmentManager = fragment.childFragmentManager
                    val pauseDuration = Clock.pauseDuration
                    // 可选时长：从最小值到最大值，每一分钟一档
                    val durations = ArrayList<Long>()
                    // The step is one minute, 60000 ms. The list ends exactly at
                    // MAX_PAUSE_DURATION only when the span from the minimum is a whole number of
                    // minutes; otherwise it stops at the last full minute below the maximum.
                    for (duration in Clock.MIN_PAUSE_DURATION..Clock.MAX_PAUSE_DURATION step TimeUnit.MINUTES.toMillis(1L)) {
                        durations.add(duration)
                    }
                    val title = ResourceUtils.getString2(StringResources.focus_setting_pause_duration)
                    val items = durations.map { duration ->
                        val text = DateUtils2.formatDuration(duration)
                        // Matching is exact millisecond equality. A stored duration that is not
                        // MIN_PAUSE_DURATION plus whole minutes leaves no entry marked.
                        TextSelectData(pauseDuration == duration, false, text, 12)
                    }
                    val dialog = factory.newInstance(title, items)
                    dialog.callback = ListSelectCallback(1, durations)
                    dialog.show(fragmentManager, FocusGeneralSettingFragment.TAG)
                } else {
                    showPro()
                }
            }
            else -> {
                // 钟表显示内容
                val factory = BottomListDialogFragment.FACTORY
                val fragmentManager = fragment.childFragmentManager
                // Items are added in value order: position 0 is the current time and position 1 is
                // the timer. A stored value other than 0 or 1 marks neither.
                val flipClockType = Clock.prefs.getInt("flipClockType", 0)
                val items = ArrayList<TextSelectData>()
                val nowTimeText = ResourceUtils.getString2(StringResources.focus_setting_flip_clock_now_time)
                items.add(TextSelectData(flipClockType == 0, false, nowTimeText, 12))
                val timerText = ResourceUtils.getString2(StringResources.timer)
                items.add(TextSelectData(flipClockType == 1, false, timerText, 12))
                val title = ResourceUtils.getString2(StringResources.focus_setting_flip_clock_show_content)
                val dialog = factory.newInstance(title, items)
                dialog.callback = DialogFactory(7)
                dialog.show(fragmentManager, FocusGeneralSettingFragment.TAG)
            }
        }
    }

    private fun showPro() {
        PermissionCompat.showPro(fragment.requireActivity())
    }
}
