package app.timeline

import android.view.View
import binding.TimelineBinding

/*
 * The day buttons of the timeline screen (activity_time_line) under the names TimelinePresenter
 * gives them: the next-day button and the previous-day button, which only pro users can use.
 */

val TimelineBinding.nextDayButton: View get() = next as View

val TimelineBinding.proButton: View get() = pre as View
