package app.home

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import app.R
import app.core.ResourceUtils

/**
 * View steps of the Home tab.
 */
object HomeViews {

    /**
     * Slides the "back to today" header out and hides it at the end, the reverse of the slide-in in
     * HomeFragment.showPage. A header that is not shown is left as it is.
     */
    fun hideHeader(view: View) {
        if (view.visibility != View.VISIBLE) return
        val animator = ObjectAnimator.ofFloat(
            view,
            "translationY",
            0f, ResourceUtils.getDimensionPixelSize2(R.dimen.home_back_today_translation_y).toFloat()
        )
        animator.addListener(VisibilityAnimatorListener(view, 0))
        animator.interpolator = OvershootInterpolator()
        animator.duration = 400
        animator.start()
    }
}
