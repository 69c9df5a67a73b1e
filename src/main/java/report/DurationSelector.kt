/*
 * Turns a value into a duration. WEEK_VALUE and MONTH_VALUE read pickupDuration from a Daily, and
 * YEAR_VALUE converts a Number to Long.
 */
package report

import com.solviria.offscreen.data.db.module.Daily

internal class DurationSelector private constructor(
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // A null value or a value of the wrong type throws at this cast.
            0, 1 -> (value as Daily).pickupDuration
            else -> (value as Number).toLong()
        }
    }

    companion object {
        @JvmField
        val WEEK_VALUE = DurationSelector(0)

        @JvmField
        val MONTH_VALUE = DurationSelector(1)

        @JvmField
        val YEAR_VALUE = DurationSelector(2)
    }
}
