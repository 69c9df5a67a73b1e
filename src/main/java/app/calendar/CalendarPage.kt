/*
 * A month page with its date, per-day entries that may be null, and a focus flag. The public
 * constructor starts both duration totals at zero.
 */
package app.calendar

import java.util.Date

data class CalendarPage private constructor(
    @JvmField val date: Date,
    @JvmField val dailyList: ArrayList<CalendarDailyData?>,
    @JvmField var monthDurationSum: Long,
    @JvmField var focusMaxDailyDuration: Long,
    @JvmField val isFocus: Boolean
) {
    constructor(date: Date, dailyList: ArrayList<CalendarDailyData?>, isFocus: Boolean) :
        this(date, dailyList, 0L, 0L, isFocus)
}
