package app.alarm

import app.offscreen.auth.ReportHelper

/**
 * Passes one night-owl figure to the callback: kind 0 tonight's pickup count, kind 1 tonight's
 * screen time, rounded like the other screen-time reminders.
 */
class NightOwlQueryTask(private val kind: Int, private val callback: (Long) -> Any?) : (Pair<Int, Long>) -> Unit {
    override fun invoke(result: Pair<Int, Long>) {
        if (kind == 0) {
            callback(result.first.toLong())
        } else {
            callback(ReportHelper.roundedTimeMillis(result.second))
        }
    }
}
