/*
 * Reacts to RecyclerView scroll events on behalf of one of three views, with mode fixed at
 * construction choosing which. Mode 1 redraws the dialog list's dividers on every scroll, and mode
 * 2 commits pending minutes on the countdown view once scrolling stops. Mode 3 keeps the pomodoro
 * view's index in step with its centered child while scrolling, then snaps to a group of five
 * items when idle. Other mode values make both callbacks do nothing.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.internal.list.DialogRecyclerView
import com.solviria.offscreen.focus.chooseTimer.CountdownChooseTimeView
import com.solviria.offscreen.focus.chooseTimer.PomodoroChooseTimeView

/**
 * Scroll listener shared by several views; [mode] selects how [target] reacts. Mode 0 was the
 * RecyclerView fast scroller's own listener, which the library class keeps for itself.
 */
class RecyclerScrollListener(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            1 -> {
                (target as DialogRecyclerView).invalidateDividers()
            }
            3 -> {
                val pomodoroTimeView = target as PomodoroChooseTimeView
                if (!pomodoroTimeView.ignoreScroll) {
                    val centeredChild = PomodoroChooseTimeView.findCenteredChild(pomodoroTimeView)
                    // One is added when the centered child is scrolled more than half an item
                    // width off its left edge.
                    pomodoroTimeView.scrollToIndex(
                        10 + centeredChild.first.toInt() + if (centeredChild.second!!.left < (-(pomodoroTimeView.itemWidth / 2))) 1 else 0
                    )
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
        when (mode) {
            2 -> {
                val countdownTimeView = target as CountdownChooseTimeView
                // State 0 is RecyclerView.SCROLL_STATE_IDLE.
                if (state == 0 && !countdownTimeView.timeState.pendingMinutes) {
                    CountdownChooseTimeView.commitPendingMinutes(countdownTimeView)
                }
            }
            3 -> {
                val pomodoroTimeView = target as PomodoroChooseTimeView
                if (state == 0) {
                    // Scroll tracking in onScrolled resumes only once scrolling has come to rest.
                    pomodoroTimeView.ignoreScroll = false
                    val centeredChild = PomodoroChooseTimeView.findCenteredChild(pomodoroTimeView)
                    val index = centeredChild.first.toInt()
                    val view = centeredChild.second
                    if (view != null) {
                        // Snap to the nearest boundary of a group of five items
                        val mod = index % 5
                        if (!(mod == 0 && view.left == 0)) {
                            // Pixel distance past the start of the five-item group; e.g. itemWidth
                            // 40, index 7, view.left -10 gives 90, below half of 200, so scroll
                            // back 90, while index 8 gives 130 and scrolls forward 70.
                            val left = (mod * pomodoroTimeView.itemWidth) - view.left
                            val itemWidth = pomodoroTimeView.itemWidth * 5
                            if (left < itemWidth / 2) {
                                pomodoroTimeView.scrollByPixels(-left, 0)
                            } else {
                                pomodoroTimeView.scrollByPixels(itemWidth - left, 0)
                            }
                        }
                    }
                }
            }
        }
    }
}
