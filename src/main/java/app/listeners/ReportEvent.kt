package app.listeners

import android.animation.Animator
import android.view.View

/** A view with a repeating animation that reports when clicked (kind 0/1 of the listeners here). */
interface ReportEvent {
    val view: View
    val animator: Animator
    fun refresh()
    fun report()
}
