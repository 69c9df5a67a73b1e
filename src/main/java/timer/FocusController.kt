package timer

/** Told the minute that the pomodoro minute ruler now has at its centre. */
fun interface FocusController {
    fun onItemSelected(value: Int)
}
