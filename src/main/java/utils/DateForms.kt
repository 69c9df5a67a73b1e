package utils

import app.log.DateUtils2
import java.util.Date

/*
 * DateUtils2's date helpers in the extension and top-level forms that the report code calls them
 * by (import utils.noon, utils.minusDays, ...).
 */

val Date.noon: Date get() = DateUtils2.noonOf(this)

fun Date.minusDays(days: Int): Date = DateUtils2.minusDays(this, days)

fun Date.minusWeeks(weeks: Int): Date = DateUtils2.minusWeeks(this, weeks)

fun Date.minusMonths(months: Int): Date = DateUtils2.minusMonths(this, months)

fun Date.minusYears(years: Int): Date = DateUtils2.minusYears(this, years)

fun startOfYear(date: Date): Date = DateUtils2.startOfYear(date)

fun Long.splitDuration(): Array<Int> = DateUtils2.splitDuration(this)

fun formatDuration(duration: Long): String = DateUtils2.formatDuration(duration)

fun intersectRanges(first: Pair<Date, Date>, second: Pair<Date, Date>): Pair<Date, Date>? =
    DateUtils2.intersectRanges(first, second)

fun sizeOf(list: List<*>): Int = list.size
