package app.timer.ui

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs listener once, at the first global layout that gives view a size. The choose-timer pickers
 * size their rows from their own size, and the picker of a tab that starts hidden (GONE) only gets
 * one when its tab is shown.
 */
class SizedLayoutListener(
    val view: View,
    val listener: ViewTreeObserver.OnGlobalLayoutListener
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.width == 0 || view.height == 0) return
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        listener.onGlobalLayout()
    }
}
