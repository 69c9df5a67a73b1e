/*
 * Maps a day to its duration, with a null day counting as 0. Both type branches compute the same
 * value, so the two shared instances behave the same.
 */
package app.calendar

class DailyDurationSelector private constructor(private val type: Int) :
    (CalendarDailyData?) -> Long {

    override fun invoke(data: CalendarDailyData?): Long = when (type) {
        0 -> data?.durationMillis ?: 0L
        else -> data?.durationMillis ?: 0L
    }

    companion object {
        @JvmField
        val durationSelector = DailyDurationSelector(0)

        @JvmField
        val durationSelectorAlt = DailyDurationSelector(1)
    }
}
