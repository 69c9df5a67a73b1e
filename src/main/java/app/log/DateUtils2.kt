/*
 * Provides date arithmetic, range and display helpers built on java.util.Calendar in the default
 * time zone. The range helpers take Date pairs as closed intervals whose first is not after their
 * second, and subtractIntervals calls intersectRanges for each exclude against each interval.
 * Week, month and year bounds are anchored at noon through noonOf, so adding whole days in
 * milliseconds still lands on the intended calendar day across a one-hour daylight-saving shift.
 * Formatting reads the 24-hour preference from AppSettings and the first configuration locale from
 * PageManager, and switches to a spaced number-unit layout when that locale's language is Chinese.
 */
package app.log

import app.core.PageManager
import app.core.ResourceUtils
import app.res2.StringResources
import app.session.SessionDraft
import app.settings.AppSettings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils2 {

    /**
     * Compares the year, then the day of year, so the time of day is ignored and the same calendar
     * day gives false.
     */
    fun isFutureDay(date: Date, today: Date): Boolean {
        with(Calendar.getInstance()) {
            timeInMillis = date.time
            val todayCal = Calendar.getInstance().also { it.timeInMillis = today.time }
            return get(Calendar.YEAR) > todayCal.get(Calendar.YEAR) ||
                (get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) &&
                get(Calendar.DAY_OF_YEAR) > todayCal.get(Calendar.DAY_OF_YEAR))
        }
    }

    /**
     * Both ends are inclusive and are compared as raw milliseconds.
     */
    fun isBetween(date: Date, start: Date, end: Date): Boolean {
        val startMillis = start.time
        val endMillis = end.time
        val dayMillis = date.time
        return (startMillis <= dayMillis) && (dayMillis <= endMillis)
    }

    /**
     * Returns the overlap of two closed ranges, or null when they are disjoint; ranges that only
     * touch give a zero-length result. Example: (1, 5) with (3, 8) gives (3, 5) through the first
     * branch, and (4, 10) with (1, 6) gives (4, 6) through the second.
     */
    fun intersectRanges(datePair1: kotlin.Pair<Date, Date>, datePair2: kotlin.Pair<Date, Date>): kotlin.Pair<Date, Date>? {
        val aStart = datePair1.first
        val aEnd = datePair1.second
        val bStart = datePair2.first
        val bEnd = datePair2.second
        if (aEnd < bStart) return null
        return if (aEnd < bEnd) {
            val s = Date(aStart.time.coerceAtLeast(bStart.time))
            s to aEnd
        } else {
            if (aStart > bEnd) return null
            val s = Date(aStart.time.coerceAtLeast(bStart.time))
            s to bEnd
        }
    }

    // Removes the excluded ranges from each interval and returns the remaining pieces
    fun subtractIntervals(
        exclude: List<kotlin.Pair<Date, Date>>,
        intervals: List<kotlin.Pair<Date, Date>>
    ): List<kotlin.Pair<Date, Date>> {

        val sortedIntervals = intervals.sortedBy { it.first }
        val sortedExclude = exclude.sortedBy { it.first }

        val result = mutableListOf<kotlin.Pair<Date, Date>>()

        // Pieces follow the start order of the intervals; pieces that come from overlapping
        // intervals are neither merged nor deduplicated.
        for (interval in sortedIntervals) {

            // Clips each exclude to the current interval and drops zero-length overlaps, so an
            // exclude that only touches the interval leaves it whole.
            val intersection = sortedExclude
                .mapNotNull {
                    intersectRanges(it, interval)
                }
                .filter { it.first < it.second }
                .sortedBy { it.first }

            if (intersection.isEmpty()) {
                result.add(interval)
                continue
            }

            // Walks the overlaps in start order, emitting the gap before each one and moving
            // current's start past it. Example: (0, 10) minus (2, 3) and (5, 6) emits (0, 2), then
            // (3, 5), then the tail (6, 10).
            var current = interval
            val newParts = mutableListOf<kotlin.Pair<Date, Date>>()

            intersection.forEachIndexed { index, (s, e) ->

                if (current.first <= s) {
                    newParts.add(current.first to s)
                }

                if (e <= current.second) {
                    // maxOf stops the start from moving backwards when a later exclude ends inside
                    // an earlier one; for example, (2, 5) then (3, 4) leaves current at (5, 10).
                    current = maxOf(e, current.first) to current.second
                    // The tail after the last overlap is added only here, so it is emitted once.
                    if (index == intersection.lastIndex) {
                        newParts.add(current)
                    }
                }
            }

            // Drops zero-length pieces, such as (0, 0), which is left when an exclude starts
            // exactly at the interval's start.
            val filtered = newParts.filter { it.second > it.first }
            result.addAll(filtered)
        }

        return result
    }

    /**
     * Local midnight of the same day.
     */
    fun startOfDay(date: Date): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return Date(cal.timeInMillis)
    }

    /**
     * Rounding the midnight difference absorbs 23- or 25-hour daylight-saving days: a 23-hour gap
     * is 0.96 days and rounds to 1. The result is negative when end is before start.
     */
    fun daysBetween(start: Date, end: Date): Int {
        val diff = startOfDay(end).time - startOfDay(start).time
        return Math.round(diff.toDouble() / TimeUnit.DAYS.toMillis(1)).toInt()
    }

    /**
     * Subtracts fixed 24-hour blocks, so across a daylight-saving change the wall-clock time moves
     * by the shift, unlike shiftDays.
     */
    fun minusDays(date: Date, days: Int): Date {
        return Date(date.time - TimeUnit.DAYS.toMillis(days.toLong()))
    }

    fun minusWeeks(date: Date, weeks: Int): Date {
        return Date(date.time - TimeUnit.DAYS.toMillis(weeks.toLong() * 7))
    }

    /**
     * Zero or negative months return the same instant. The day of month is kept where the month
     * has it, else pinned to the month's last day: 31 March minus one month gives 28 February.
     */
    fun minusMonths(date: Date, months: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        val day = cal.get(Calendar.DAY_OF_MONTH)
        // Pinning to day 1 before stepping stops a day such as 31 from rolling into the following
        // month while the month field changes.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        var month = cal.get(Calendar.MONTH)
        repeat(months) {
            // January steps back to December of the previous year.
            if (month == Calendar.JANUARY) {
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1)
                month = Calendar.DECEMBER
                cal.set(Calendar.MONTH, month)
            } else {
                month--
                cal.set(Calendar.MONTH, month)
            }
        }
        cal.set(Calendar.DAY_OF_MONTH, minOf(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)))
        return Date(cal.timeInMillis)
    }

    /**
     * Calendar.add pins the day to the month's end, so 29 February minus one year gives 28
     * February.
     */
    fun minusYears(date: Date, years: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.YEAR, -years)
        return Date(cal.timeInMillis)
    }

    fun startOfNextDay(date: Date): Date {
        val startOfDay = startOfDay(date)
        // One calendar day after local midnight.
        return shiftDays(startOfDay, 1)
    }

    /** Moves by calendar days, so the time of day stays across a daylight-saving change. */
    fun shiftDays(date: Date, days: Int): Date =
        Calendar.getInstance().apply { time = date; add(Calendar.DAY_OF_MONTH, days) }.time

    val WEEK_DAY_NAMES = arrayOf(
        StringResources.calendar_week_day_1,
        StringResources.calendar_week_day_2,
        StringResources.calendar_week_day_3,
        StringResources.calendar_week_day_4,
        StringResources.calendar_week_day_5,
        StringResources.calendar_week_day_6,
        StringResources.calendar_week_day_7
    )

    /**
     * Uses the 12-hour format unless force24h is set or the 24HFormat preference is true. With
     * dailyTimeEarlyAm, hours before 6 instead get zero-padded 24-hour digits followed by the
     * early-am label, such as 03:05 plus that string.
     */
    fun formatTime(date: Date, force24h: Boolean = false, dailyTimeEarlyAm: Boolean = false): String {
        if (!force24h && !AppSettings.prefs.getBoolean("24HFormat", false)) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = date.time
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            if (dailyTimeEarlyAm && (hour < 6)) {
                return "${pad2(hour)}:${pad2(calendar.get(Calendar.MINUTE))} ${ResourceUtils.getString2(StringResources.daily_time_early_am)}"
            }
            return TIME_12H_FORMAT.format(date)
        }
        return TIME_24H_FORMAT.format(date)
    }

    /**
     * Pads to at least two digits using the default locale: 7 gives 07, and 123 stays 123.
     */
    fun pad2(value: Int) = String.format("%02d", value)

    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops the leftover
     * milliseconds; hours do not wrap at 24. Example: 3,725,500 ms gives 1, 2 and 5.
     */
    fun splitDuration(duration: Long): Array<Int> {

        val array = arrayOf(0, 0, 0)

        val hour = duration / TimeUnit.HOURS.toMillis(1)
        val minute = (duration - TimeUnit.HOURS.toMillis(1) * hour) / TimeUnit.MINUTES.toMillis(1)
        val second = (duration - TimeUnit.HOURS.toMillis(1) * hour -
                      TimeUnit.MINUTES.toMillis(1) * minute) / TimeUnit.SECONDS.toMillis(1)

        array[0] = hour.toInt()
        array[1] = minute.toInt()
        array[2] = second.toInt()

        return array
    }

    /**
     * Shows hours and minutes only when nonzero, and shows seconds when detailed is set and they
     * are above zero, or when both other parts are zero, so 0 ms gives 0 seconds. With abbr,
     * 3,725,000 ms gives 1h2m, or 1h2m5s when detailed.
     */
    fun formatDuration(duration: Long, abbr: Boolean = false, allCaps: Boolean = false, detailed: Boolean = false): String {

        val (h, m, s) = splitDuration(duration)

        val result = buildString {

            if (h != 0) {

                append(h)

                if (abbr) {
                    append("h")
                } else if (PageManager.resources2.configuration.locales[0].language == Locale.CHINA.language) {
                    append(" ")
                    append(ResourceUtils.getString2(StringResources.time_hour))
                } else {
                    append(ResourceUtils.getString2(StringResources.time_hour))
                }
            }

            if (m != 0) {

                // In the Chinese layout a space goes between parts and between each number and its
                // unit, except when abbr is set.
                if (h != 0 &&
                    PageManager.resources2.configuration.locales[0].language == Locale.CHINA.language &&
                    !abbr
                ) append(" ")

                append(m)

                if (abbr) {
                    append("m")
                } else if (PageManager.resources2.configuration.locales[0].language == Locale.CHINA.language) {
                    append(" ")
                    append(ResourceUtils.getString2(StringResources.time_minute))
                } else {
                    append(ResourceUtils.getString2(StringResources.time_minute))
                }
            }

            if ((detailed && s > 0) ||
                (h == 0 && m == 0)
            ) {

                if ((h != 0 || m != 0) &&
                    PageManager.resources2.configuration.locales[0].language == Locale.CHINA.language &&
                    !abbr
                ) append(" ")

                append(s)

                if (abbr) {
                    append("s")
                } else if (PageManager.resources2.configuration.locales[0].language == Locale.CHINA.language) {
                    append(" ")
                    append(ResourceUtils.getString2(StringResources.time_second))
                } else {
                    append(ResourceUtils.getString2(StringResources.time_second))
                }
            }
        }

        return if (allCaps) result.uppercase() else result
    }

    /**
     * Hours are padded to two digits but not capped: 3,725,000 ms gives 01:02:05, and 100 hours
     * gives 100:00:00.
     */
    fun formatClock(duration: Long): String {

        val (h, m, s) = splitDuration(duration)

        return "${pad2(h)}:${pad2(m)}:${pad2(s)}"
    }

    /**
     * These formatters are shared and use the default time zone. The time, weekday and month-year
     * ones follow the default locale, while DATE_FORMAT and MONTH_FORMAT are fixed to English.
     */
    val TIME_12H_FORMAT = SimpleDateFormat("hh:mm a")
    val TIME_24H_FORMAT = SimpleDateFormat("HH:mm")
    val WEEKDAY_FORMAT = SimpleDateFormat("EEEE")
    val DATE_FORMAT = SimpleDateFormat("MMM dd, EEEE", Locale.ENGLISH)
    val MONTH_FORMAT = SimpleDateFormat("MMM", Locale.ENGLISH)
    val MONTH_YEAR_FORMAT = SimpleDateFormat("MMM yyyy")

    /**
     * With notAtStart false the result holds the month, day and weekday; with true it holds only
     * the month. The Chinese layout builds its text from month and day numbers plus unit strings,
     * while other locales use the English formats. Calendar.MONTH counts from 0, so one is added.
     */
    fun formatDate(date: Date, notAtStart: Boolean): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = date.time
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val month = cal.get(Calendar.MONTH) + 1
        return if (!notAtStart) {
            if (PageManager.resources2.configuration.locales[0].language == Locale.CHINA.language) {
                "$month ${ResourceUtils.getString2(StringResources.time_month)} $day ${ResourceUtils.getString2(StringResources.time_day)}, ${WEEKDAY_FORMAT.format(date)}"
            } else {
                DATE_FORMAT.format(date)
            }
        } else {
            if (PageManager.resources2.configuration.locales[0].language == Locale.CHINA.language) {
                "$month ${ResourceUtils.getString2(StringResources.time_month)}"
            } else {
                MONTH_FORMAT.format(date)
            }
        }
    }

    /**
     * Returns noon of the week's first day. firstDayOfWeek decides which week the date belongs to,
     * setting Monday moves within that week, and a Sunday start then steps back one day. Example:
     * with a Sunday start a Sunday date stays on that Sunday, while with a Monday start it goes
     * back six days.
     */
    fun startOfWeek(date: Date): Date {
        val weekStart = noonOf(date)
        return Calendar.getInstance().apply {
            timeInMillis = weekStart.time
            val settings = AppSettings
            firstDayOfWeek = if (!settings.isWeekStartSunday()) Calendar.MONDAY else Calendar.SUNDAY
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            if (settings.isWeekStartSunday()) {
                add(Calendar.DAY_OF_YEAR, -1)
            }
        }.time
    }

    /**
     * Returns noon of the sixth day after the week start; the noon anchor keeps a one-hour
     * daylight-saving shift on the same calendar day.
     */
    fun endOfWeek(date: Date): Date {
        val weekStart = startOfWeek(date)
        return Date(weekStart.time + TimeUnit.DAYS.toMillis(6))
    }

    /**
     * Divides the rounded whole days by 7 with integer division, so 13 days gives 1 week.
     */
    fun weeksBetween(start: Date, end: Date): Int {
        val diff = startOfDay(end).time - startOfDay(start).time
        return (Math.round(diff.toDouble() / TimeUnit.DAYS.toMillis(1)) / 7).toInt()
    }

    fun startOfMonth(date: Date): Date {
        val monthStart = noonOf(date)
        return Calendar.getInstance().apply {
            timeInMillis = monthStart.time
            set(Calendar.DAY_OF_MONTH, 1)
        }.time
    }

    /**
     * Adds the month's length minus one, in whole days, to noon of day 1: a 30-day month lands on
     * noon of day 30.
     */
    fun endOfMonth(date: Date): Date {
        val monthStart = startOfMonth(date)
        return Date(monthStart.time + TimeUnit.DAYS.toMillis(Calendar.getInstance().apply { timeInMillis = date.time }.getActualMaximum(Calendar.DAY_OF_MONTH).toLong() - 1))
    }

    fun startOfYear(date: Date): Date {
        val yearStart = noonOf(date)
        return Calendar.getInstance().apply {
            timeInMillis = yearStart.time
            set(Calendar.DAY_OF_YEAR, 1)
        }.time
    }

    /**
     * Returns noon of the year's last day, which is day 365 or 366 depending on the year.
     */
    fun endOfYear(date: Date): Date {
        val yearStart = noonOf(date)

        return Calendar.getInstance().apply {
            timeInMillis = yearStart.time
            set(Calendar.DAY_OF_YEAR, getActualMaximum(Calendar.DAY_OF_YEAR))
        }.time
    }

    fun noonOf(date: Date) = Calendar.getInstance().apply {
        timeInMillis = date.time

        set(Calendar.HOUR_OF_DAY, 12)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    fun yearBounds(date: Date): kotlin.Pair<Date, Date> {
        return startOfYear(date) to endOfYear(date)
    }

    /**
     * Milliseconds from the first draft's end to the second draft's start; the value is negative
     * when the drafts overlap.
     */
    fun gapMillis(pickup1: SessionDraft, pickup2: SessionDraft): Long {
        return pickup2.start.time - pickup1.end.time
    }
}
