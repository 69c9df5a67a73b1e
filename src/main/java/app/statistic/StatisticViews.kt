package app.statistic

import android.view.View
import binding.ChooseTimerBinding
import binding.ListItemBinding

/*
 * The next-page buttons that PageChangeDispatcher enables and disables, under the names it gives
 * them.
 */

/** new_statistic_next_layout of NewStatisticActivity (ChooseTimerBinding, kind 3). */
val ChooseTimerBinding.newStatisticNextLayout: View get() = nextLayout

/** activity_report_next_layout of ReportActivity (ListItemBinding, variant 2). */
val ListItemBinding.activityReportNextLayout: View get() = rootView
