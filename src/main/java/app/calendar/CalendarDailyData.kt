/*
 * One day's date with a mutable millisecond duration. The public constructor takes the duration
 * first.
 */
package app.calendar

import java.util.Date

data class CalendarDailyData private constructor(
    @JvmField val date: Date,
    @JvmField var durationMillis: Long
) {
    constructor(durationMillis: Long, date: Date) : this(date, durationMillis)
}
