/*
 * Four shared function objects that each pull one millisecond value out of a statistics item,
 * chosen by kind; the private constructor keeps these the only instances.
 */
package app.statistic.model

import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.newStatistic.INewStatisticItemData

class StatisticValueSelector private constructor(val kind: Int) : (Any?) -> Any {

    companion object {
        @JvmField
        val ITEM_MILLIS = StatisticValueSelector(0)
        @JvmField
        val DURATION_DIFF = StatisticValueSelector(1)
        @JvmField
        val RECORD_DURATION = StatisticValueSelector(2)
        @JvmField
        val DURATION_MILLIS = StatisticValueSelector(3)
    }

    /**
     * An item of the wrong type fails the cast and throws.
     */
    override fun invoke(item: Any?): Any {
        return when (this.kind) {
            0 -> {
                (item as INewStatisticItemData).itemMillis
            }
            1 -> {
                val record = item as TimeRecord
                // Unlike remainingMillis this is not clamped: duration 60000 with elapsed 90000
                // yields -30000.
                record.durationMillis - record.elapsedMillis
            }
            2 -> {
                (item as TimeRecord).durationMillis
            }
            else -> {
                (item as AppUsage).durationMillis
            }
        }
    }
}
