/*
 * Runs one piece of setup that needs measured sizes once the view tree reports a global layout,
 * with kind choosing which. Kind 0 sizes a PomodoroChooseTimeView's items from its width, installs
 * the adapter and applies any selection saved before layout. Kind 1 hands a CoverView to
 * FocusingClockActivity. Any other kind places the two halves of a guide item and slides them in.
 */
package app.timer.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.PageManager
import app.guide.GuideItemBinding
import app.listeners.AnimatorCallbackAdapter
import app.log.Logger
import binding.CoverView
import com.solviria.offscreen.focus.chooseTimer.PomodoroChooseTimeView
import com.solviria.offscreen.focus.focusing.FocusingClockActivity

class LayoutCallback(
    val target: Any,
    val kind: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val view = target as PomodoroChooseTimeView
                // Twenty items span the width, so a 1080 px view gives items 54 px wide. getWidth
                // is 0 before layout, which is why this runs here.
                view.itemWidth = view.getWidth() / 20
                view.setAdapter(
                    PomodoroTimeAdapter(view.itemWidth, view.items)
                )
                view.pendingSelection?.let { view.scrollToSelection(it) }
                // Cleared so a later layout pass finds nothing pending and does not scroll again.
                view.pendingSelection = null
            }
            1 -> FocusingClockActivity.applyClockLayout(target as CoverView)
            else -> {
                val firstItemView = target as GuideItemBinding
                val view = firstItemView.startView as View
                val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                // The screen width is cached in Logger.screenWidth, and a negative value means it
                // has not been read yet. The real display metrics are then fetched once.
                if (Logger.screenWidth < 0) {
                    val displayMetrics = DisplayMetrics()
                    (PageManager.application.getSystemService("window") as WindowManager).getDefaultDisplay()
                        .getRealMetrics(displayMetrics)
                    Logger.screenWidth = displayMetrics.widthPixels
                }
                // The top margin is 65.7% of the screen width, so 1080 px gives 709.
                layoutParams.topMargin = (Logger.screenWidth * 0.657).toInt()
                (firstItemView.startView as View).setLayoutParams(layoutParams)
                val animatorSet = AnimatorSet()
                // The start view slides in from one width to the left and the end view from one
                // width to the right. Both end at their laid-out place over 400 ms.
                val objectAnimator1 = ObjectAnimator.ofFloat(
                    firstItemView.startView as View,
                    "translationX",
                    (-(firstItemView.startView as View).getWidth()).toFloat(),
                    0.toFloat()
                )
                val objectAnimator2 = ObjectAnimator.ofFloat(
                    firstItemView.endView as View,
                    "translationX",
                    (firstItemView.endView as View).getWidth().toFloat(),
                    0.toFloat()
                )
                animatorSet.playTogether(*arrayOf(objectAnimator1, objectAnimator2))
                animatorSet.addListener(AnimatorCallbackAdapter(firstItemView, 7))
                animatorSet.setDuration(400)
                animatorSet.start()
            }
        }
    }
}
