/*
 * Passes each frame of a ValueAnimator to one property of an AddTimeClockView, chosen by
 * animationType, then invalidates the view so it redraws with the new value.
 */
package app.timer.ui

import android.animation.ValueAnimator
import com.solviria.offscreen.focus.chooseTimer.AddTimeClockView

class AddTimeClockAnimatorListener(
    val clockView: AddTimeClockView,
    val animationType: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (animationType) {
            0 -> {
                clockView.tickColorOverride = animator.animatedValue as Int
                clockView.invalidate()
            }
            1 -> {
                clockView.currentTickColor = animator.animatedValue as Int
                clockView.invalidate()
            }
            2 -> {
                clockView.currentLineHeight = animator.animatedValue as Float
                clockView.invalidate()
            }
            else -> {
                // Any type other than 0, 1 or 2 lands here. Types 0 and 1 need an Int animator and
                // the others a Float one, or the cast throws.
                clockView.previousLineHeight = animator.animatedValue as Float
                clockView.invalidate()
            }
        }
    }
}
