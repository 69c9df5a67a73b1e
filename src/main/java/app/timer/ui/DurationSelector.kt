package app.timer.ui

/** One tick handed to [PomodoroTimeAdapter]: value is the tick's height in pixels. */
class DurationSelector(val value: Int)
