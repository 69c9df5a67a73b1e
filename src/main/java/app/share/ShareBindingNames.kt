package app.share

import android.view.View
import app.database.adapters.MultiHolder
import binding.AddFocusBinding
import binding.AppOperationBinding
import binding.ChooseEmojiBinding
import binding.ChooseTimerBinding
import binding.FocusGeneralSettingBinding
import binding.FocusStatisticCardTopLayoutBinding
import binding.PanelBinding

/*
 * The views of the share screen's content under the names ShareContentPresenter reads them: the
 * screen-time ring's goal text, the focus statistic item (AldaTiaItemView, PanelBinding) with its
 * duration, tag-duration and block charts and its overview totals, the share button of a chart
 * card's top layout, and the item view held by the focus statistic share view (MultiHolder
 * kind 20).
 */

val AppOperationBinding.goalTextView: View get() = tipsView

val PanelBinding.aldaTiaItemViewDurationChart: ChooseEmojiBinding get() = listView

val PanelBinding.aldaTiaItemViewTagDurationChart: FocusGeneralSettingBinding get() = chartPanel

val PanelBinding.aldaTiaItemViewBlockChart: AddFocusBinding get() = toolbar

val PanelBinding.aldaTiaItemViewOverview: ChooseTimerBinding get() = settingsPanel

val ChooseEmojiBinding.chartView: View get() = chart

val ChooseEmojiBinding.rootLayout: View get() = rootView

val FocusGeneralSettingBinding.rootLayout: View get() = rootView

val FocusGeneralSettingBinding.viewAllButton: View get() = viewAll

val AddFocusBinding.rootLayout: View get() = rootView

val ChooseTimerBinding.aldaTiaOverviewTotalTime: View get() = totalTimeTitle

val ChooseTimerBinding.aldaTiaOverviewTotalTimeValue: View get() = totalTimeValue

val ChooseTimerBinding.aldaTiaOverviewTotalTimes: View get() = totalTimesTitle

val ChooseTimerBinding.aldaTiaOverviewTotalTimesValue: View get() = totalTimesValue

val FocusStatisticCardTopLayoutBinding.aldaTiaCardTopLayoutShare: View get() = share

val MultiHolder.aldaTiaShareViewItemView: Any? get() = secondary
