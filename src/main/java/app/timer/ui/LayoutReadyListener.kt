/*
 * Defers one setup step until layout has run, with kind choosing which. Kind 0 builds the
 * countdown wheels from the binding. Kind 1 selects the statistic tab that matches the presenter's
 * type. Any other kind has ShareActivity adjust its scroll layout around a ConstraintLayout.
 */
package app.timer.ui

import android.view.KeyEvent
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import binding.CountdownChooseTimeBinding as AddFocusBinding
import com.solviria.offscreen.focus.chooseTimer.CountdownChooseTimeView
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.view.TextSegmentTabLayout
import app.newstatistic.ui.NewStatisticActivity

class LayoutReadyListener(
    val target: Any,
    val view: KeyEvent.Callback,
    val kind: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            0 -> CountdownChooseTimeView.setupWheels(target as AddFocusBinding, view as CountdownChooseTimeView)
            1 -> {
                (target as TextSegmentTabLayout).selectTab(
                    when ((view as NewStatisticActivity).getStatisticPresenter().type) {
                        // Presenter types map to tab indexes in reverse order: 1 to 2, 2 to 1, 3
                        // to 0, and anything else to 3.
                        1 -> 2
                        2 -> 1
                        3 -> 0
                        else -> 3
                    },
                    false
                )
            }
            else -> {
                val activity = target as ShareActivity
                activity.adjustScrollLayout(view as ConstraintLayout)
            }
        }
    }
}
