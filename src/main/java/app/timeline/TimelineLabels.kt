package app.timeline

import app.log.Logger
import java.util.Locale

/**
 * A label as a timeline focus row shows it (timer type and mode, e.g. "Pomodoro • Strict"): its
 * first letter in upper case.
 */
fun Logger.formatLabel(label: String): String =
    label.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
