package app.focus.timer

/** A pomodoro focus round has timed out and waits for its break; previousIsBreak is true when that break is long. */
data class WaitBreakEvent(val previousIsBreak: Boolean)
