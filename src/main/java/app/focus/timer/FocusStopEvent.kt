package app.focus.timer

/**
 * A focus session has stopped. It finished when the goal was reached, and completely when it was
 * not ended by a pause or interrupt running out (timeout).
 */
data class FocusStopEvent(val successful: Boolean, val timeout: Boolean) {
    val finish: Boolean get() = successful
    val completeFinish: Boolean get() = !timeout
}
