/*
 * Applies each ValueAnimator frame to a target chosen by kind: kind 1 redraws the parent of the
 * holder's host view, kind 0 sets a view's alpha, and any other kind sets a FocusStopButton's
 * progress and redraws it.
 */
package app.listeners

import android.animation.ValueAnimator
import android.view.View
import app.event.CountDownHolder
import app.widget.ViewHost
import com.solviria.offscreen.focus.itemview.FocusStopButton

class AnimatorUpdateListener2(val target: Any, val kind : Int) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Ignores view; kind is always 1.
     */
    constructor(holder: CountDownHolder, view: View) : this(holder, 1)

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            1 -> {
                (target as CountDownHolder).let {
                    (it.host as ViewHost)
                }.let {
                    (it.view.parent as View).invalidate()
                }
            }
            0 -> {
                (target as ReportEvent).let {
                    // Needs a Float animated value.
                    it.view.alpha = (animator.animatedValue as Float)
                }
            }
            else -> {
                target as FocusStopButton

                target.progress = animator.animatedValue as Float
                target.invalidate()
            }
        }
    }
}
