/*
 * Ties a view's visibility to an animation's lifecycle. The view is shown when the animation
 * starts or hidden after it ends. Other modes leave visibility unchanged, and the superclass
 * callback is always run first.
 */
package app.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

// mode 0 hides the view when the animation ends, mode 1 shows it when the animation starts
class VisibilityAnimatorListener (private val view: View, private val mode: Int)
    : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {

        when (mode) {
            1 -> {
                super.onAnimationStart(animation)
                // Making the view visible at the start, not the end, lets the animation be seen
                // while it runs.
                view.visibility = View.VISIBLE
            }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                super.onAnimationEnd(animation)
                // GONE is set only after the animation completes, so the view stays visible while
                // it runs.
                view.visibility = View.GONE
            }
            else -> super.onAnimationEnd(animation)
        }
    }

}
