package app.focus.click

import java.util.concurrent.TimeUnit

/**
 * The start, end and duration being edited on the add and detail pages of a focus record. After a
 * start was picked, a new duration moves the end; otherwise it moves the start.
 */
class FocusEditTimeHelper(var startTime: Long, var endTime: Long, var duration: Long) {

    var startSelected = false

    val focusNowStartTime: Long get() = startTime
    val focusNowEndTime: Long get() = endTime
    val focusNowDuration: Long get() = duration

    fun startMillis(): Long = startTime

    fun endMillis(): Long = endTime

    fun durationMillis(): Long = duration

    fun updateDuration(durationMillis: Long) {
        duration = durationMillis
        if (startSelected) {
            endTime = startTime + durationMillis
        } else {
            startTime = endTime - durationMillis
        }
    }

    companion object {
        val DefaultDuration: Long = TimeUnit.MINUTES.toMillis(25L)
    }
}
