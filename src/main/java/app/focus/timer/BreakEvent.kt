package app.focus.timer

/** A pomodoro break has started; previousIsBreak is true for a long break. */
data class BreakEvent(val previousIsBreak: Boolean)
