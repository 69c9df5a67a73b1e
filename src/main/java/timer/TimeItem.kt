package timer

/** One tick of the pomodoro minute ruler: its minute value and the tick's height in pixels. */
data class TimeItem(val value: Int, val height: Int)
