/*
 * Forwards Animator lifecycle events to a target, choosing the action by the integer kind given at
 * construction and casting target to the type that kind expects, so a mismatched pair throws
 * ClassCastException. Start events act for kinds 1, 3 and 7, end events for kinds 0 to 6 and 8,
 * and cancel events for kinds 1 and 8. Any other event falls through to the empty
 * AnimatorListenerAdapter method.
 */
package app.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import app.anim.AnimationCallback
import app.animation.AnimationEndHandler
import app.checkbox.CheckBoxAnimationCallback
import app.databinding.GuideItemBinding
import app.drawable.AnimatedIconDrawable
import app.tint.TintHelper
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.solviria.offscreen.focus.chooseTimer.AddTimeClockView

class AnimatorCallbackAdapter(val target: Any, val kind: Int) : AnimatorListenerAdapter() {

    /**
     * Ignores view and fixes kind to 1, so the callback receives onStart, onEnd and onCancel.
     */
    constructor(callback: AnimationCallback, view: View) : this(callback, 1)

    override fun onAnimationStart(animation: Animator) {
        when(kind) {
            1 ->
            {
                (target as AnimationCallback).let {
                    it.onStart();
                }
            }
            3 -> {
                (target as AnimatedIconDrawable).let { drawable ->
                    var array = ArrayList(drawable.animationCallbacks)
                    for(i in 0 until array.size) {
                        (array[i] as CheckBoxAnimationCallback).checkBox.let {
                            it.buttonTintList?.let { icl ->
                                TintHelper.setTint(
                                    drawable,
                                    icl.getColorForState(
                                        it.currentStateChecked,
                                        icl.defaultColor
                                    )
                                )
                            }
                        }
                    }
                }
            }
            7 -> {
                // Both views become visible when the animation starts, so they are shown while it
                // runs.
                target as GuideItemBinding
                (target.firstView as View).let {
                    it.visibility = View.VISIBLE
                }
                (target.secondView as View).let {
                    it.visibility = View.VISIBLE
                }
            }
            else -> {
                super.onAnimationStart(animation);
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when(kind) {
            8 -> {
                (target as ActionBarOverlayLayout).let {
                    // The same reset runs on cancel, so the layout is not left holding a finished
                    // or abandoned animator or flagged as still flinging.
                    it.currentActionBarTopAnimator = null
                    it.animatingForFling = false
                }
            }
            4 -> {
                super.onAnimationEnd(animation);
                (target as AddTimeClockView).let {
                    it.tickColorOverride = null
                }
            }
            5 -> {
                super.onAnimationEnd(animation);
                (target as(() -> Unit)).invoke()
            }
            0 -> {
                (target as ReportEvent).let {
                    // Refreshes before restarting the animator, so the animation repeats after
                    // each end with a refresh in between.
                    it.refresh()
                    it.animator.start()
                }
            }
            6 -> {
                (target as HideBottomViewOnScrollBehavior<*>).currentAnimator = null
                return
            }
            2 -> {
                (target as AnimationEndHandler).onAnimationFinished()
                // Removing itself after the handler runs keeps this listener from firing again if
                // the same animator is started later.
                animation.removeListener(this)
            }
            1 ->
            {
                (target as AnimationCallback).let {
                    it.onEnd();
                }
            }
            3 -> {
                (target as AnimatedIconDrawable).let {
                    // On end the checkbox's whole tint list is applied to the drawable, in place
                    // of the single state color chosen at start.
                    var array = ArrayList(it.animationCallbacks)
                    for(i in 0 until array.size) {
                        if((array[i] as CheckBoxAnimationCallback).checkBox.buttonTintList != null) {
                            (array[i] as CheckBoxAnimationCallback).checkBox.buttonTintList?.let { icl ->
                                TintHelper.setTintList(
                                    it,
                                    icl
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                super.onAnimationEnd(animation);
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when(kind) {
            8 -> {
                (target as ActionBarOverlayLayout).let {
                    it.currentActionBarTopAnimator = null
                    it.animatingForFling = false
                }
            }
            1 ->
            {
                (target as AnimationCallback).let {
                    // Android follows a cancel with an end event, so a cancelled run calls
                    // onCancel and then onEnd.
                    it.onCancel();
                }
            }
            else -> {
                super.onAnimationCancel(animation);
            }
        }
    }
}
