/*
 * Animator listener for FocusStopButton whose kind picks one of three behaviours, so one class
 * serves every animator of the long-press stop flow. When the START_ANIMATION animator ends, it
 * starts a 3-second 0-to-1 progress animator that carries a LONG_CLICK_END listener. That listener
 * reports the start and end of the long click to viewListener. PRESS_UP stops and clears that
 * progress.
 */
package app.focus.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import app.listeners.AnimatorUpdateListener2
import com.solviria.offscreen.focus.itemview.FocusStopButton

class FocusStopAnimatorListener(private val button: FocusStopButton, private val kind: Int) :
    AnimatorListenerAdapter() {
    companion object {
        const val START_ANIMATION: Int = 0
        const val PRESS_UP: Int = 1
        const val LONG_CLICK_END: Int = 2
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            START_ANIMATION -> super.onAnimationStart(animation)
            PRESS_UP -> {
                super.onAnimationStart(animation)
                // Reset the long-press progress
                button.progressAnimator?.cancel()
                button.progressAnimator = null
                // Resetting progress and invalidating redraws the button with an empty progress.
                button.progress = 0.0f
                button.invalidate()
            }
            LONG_CLICK_END -> {
                super.onAnimationStart(animation)
                button.viewListener?.onStartLongClick()
            }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            START_ANIMATION -> {
                super.onAnimationEnd(animation)
                // Start the 3 second long-press progress animation
                button.progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                button.progressAnimator?.setDuration(3000L)
                button.progressAnimator?.addUpdateListener(AnimatorUpdateListener2(button, 2))
                button.progressAnimator?.addListener(FocusStopAnimatorListener(button, LONG_CLICK_END))
                button.progressAnimator?.start()
            }
            PRESS_UP -> super.onAnimationEnd(animation)
            LONG_CLICK_END -> {
                super.onAnimationEnd(animation)
                // Called when the 3 seconds finish and also when the animator is cancelled.
                button.viewListener?.onFinishLongClick()
            }
            else -> super.onAnimationEnd(animation)
        }
    }
}
