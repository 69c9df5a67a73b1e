package app.date

import app.log.DateUtils2
import java.util.Date

/** The time bounds of a statistic period around a date. */
object DateRanges {

    /**
     * From the start of the first day to the start of the day after the last: type 0 is the day
     * of [date], 1 its week, 2 its month and 3 its year. Any other type has no bounds (null, null).
     */
    fun getRange(date: Date, type: Int): Pair<Date?, Date?> {
        val (first, last) = when (type) {
            0 -> date to date
            1 -> DateUtils2.startOfWeek(date) to DateUtils2.endOfWeek(date)
            2 -> DateUtils2.startOfMonth(date) to DateUtils2.endOfMonth(date)
            3 -> DateUtils2.startOfYear(date) to DateUtils2.endOfYear(date)
            else -> return null to null
        }
        return DateUtils2.startOfDay(first) to DateUtils2.startOfNextDay(last)
    }
}
