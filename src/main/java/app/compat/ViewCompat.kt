package app.compat

import android.view.View

/** The transition alpha of a view (View's own transitionAlpha), as ViewUtils reads and sets it. */
object ViewCompat {
    @JvmStatic
    fun getTransitionAlpha(view: View): Float = view.transitionAlpha

    @JvmStatic
    fun setTransitionAlpha(view: View, alpha: Float) {
        view.transitionAlpha = alpha
    }
}
