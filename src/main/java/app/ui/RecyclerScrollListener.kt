package app.ui

import E0.a0
import E0.n_2
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.internal.list.DialogRecyclerView
import com.solviria.offscreen.focus.chooseTimer.CountdownChooseTimeView
import com.solviria.offscreen.focus.chooseTimer.PomodoroChooseTimeView

/** Scroll listener shared by several views; [mode] selects how [target] reacts. */
class RecyclerScrollListener(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : a0() {

    override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {
                val offsetX = recyclerView.computeHorizontalScrollOffset()
                val offsetY = recyclerView.computeVerticalScrollOffset()
                val fastScroller = target as n_2
                val verticalScrollRange = fastScroller.s.computeVerticalScrollRange()
                // An axis qualifies only when its scroll range exceeds fastScroller's r (q
                // horizontally) and that value is at least a.
                fastScroller.t =
                    verticalScrollRange - fastScroller.r > 0 && fastScroller.r >= fastScroller.a
                val horizontalScrollRange = fastScroller.s.computeHorizontalScrollRange()
                fastScroller.u =
                    horizontalScrollRange - fastScroller.q > 0 && fastScroller.q >= fastScroller.a
                if (fastScroller.t || fastScroller.u) {
                    if (fastScroller.t) {
                        // Integer math: with r = 1000, range 4000 and offset 0, l = 1000 * 500 /
                        // 4000 = 125 and k = min(1000, 250) = 250.
                        fastScroller.l =
                            (fastScroller.r.toFloat() * (offsetY + fastScroller.r.toFloat() / 2.0f) / verticalScrollRange).toInt()
                        fastScroller.k = fastScroller.r.coerceAtMost(
                            fastScroller.r * fastScroller.r / verticalScrollRange
                        )
                    }
                    if (fastScroller.u) {
                        fastScroller.o =
                            (fastScroller.q.toFloat() * (offsetX + fastScroller.q.toFloat() / 2.0f) / horizontalScrollRange).toInt()
                        fastScroller.n = fastScroller.q.coerceAtMost(
                            fastScroller.q * fastScroller.q / horizontalScrollRange
                        )
                    }
                    // l(1) is called only while v is 0 or 1.
                    if (fastScroller.v == 0 || fastScroller.v == 1) {
                        fastScroller.l(1)
                    }
                } else if (fastScroller.v != 0) {
                    // When neither axis qualifies, l(0) is called only if v is not already 0.
                    fastScroller.l(0)
                }
            }
            1 -> {
                (target as DialogRecyclerView).k0()
            }
            3 -> {
                val pomodoroTimeView = target as PomodoroChooseTimeView
                // ignoreScroll suppresses this tracking until the next state 0 sets it back to
                // false.
                if (!pomodoroTimeView.ignoreScroll) {
                    val centeredChild = PomodoroChooseTimeView.findCenteredChild(pomodoroTimeView)
                    // Adds one when the centered child's left edge lies more than half an item
                    // width left of 0. For example, left -60 with itemWidth 100 adds 1.
                    pomodoroTimeView.scrollToIndex(
                        10 + centeredChild.first.toInt() + if (centeredChild.second!!.left < (-(pomodoroTimeView.itemWidth / 2))) 1 else 0
                    )
                }
            }
        }
    }

    override fun a(recyclerView: RecyclerView, state: Int) {
        when (mode) {
            2 -> {
                val countdownTimeView = target as CountdownChooseTimeView
                // Commits only on state 0, and only when pendingMinutes is false.
                if (state == 0 && !countdownTimeView.timeState.pendingMinutes) {
                    CountdownChooseTimeView.commitPendingMinutes(countdownTimeView)
                }
            }
            3 -> {
                val pomodoroTimeView = target as PomodoroChooseTimeView
                if (state == 0) {
                    pomodoroTimeView.ignoreScroll = false
                    val centeredChild = PomodoroChooseTimeView.findCenteredChild(pomodoroTimeView)
                    val index = centeredChild.first.toInt()
                    val view = centeredChild.second
                    if (view != null) {
                        // Snap to the nearest boundary of a group of five items
                        val mod = index % 5
                        // Already aligned when index is a multiple of 5 and the child's left is 0.
                        if (!(mod == 0 && view.left == 0)) {
                            // With itemWidth 100, index 7 and left -30, this gives 230. That is
                            // under half of 500, so the view scrolls back 230 to index 5.
                            // Otherwise it scrolls forward to the next group.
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
