/*
 * Function object that returns a Daily's pickup duration when kind is 0 and its maximum continuous
 * use for any other kind.
 */
package app.statistic

import com.solviria.offscreen.data.db.module.Daily

// Reads one value of a Daily record
class DailyFieldSelector(val kind: Int) : (Daily) -> Any? {
    companion object {
        val PICKUP_DURATION = DailyFieldSelector(0)
        val MAX_CONTINUOUS_USE = DailyFieldSelector(1)
    }

    override fun invoke(d: Daily): Any? = when (kind) {
        0 -> d.pickupDuration
        else -> d.maxContinuousUse
    }
}
