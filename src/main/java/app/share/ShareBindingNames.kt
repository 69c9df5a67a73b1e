package app.share

import android.view.View
import app.database.adapters.MultiHolder
import binding.AddFocusBinding
import binding.AppOperationBinding
import binding.ChooseEmojiBinding
import binding.FocusGeneralSettingBinding

/*
 * The views of the share screen's content under the names ShareContentPresenter reads them: the
 * screen-time ring's goal text, the views of the focus statistic item's duration, tag-duration and
 * block charts, and the item view held by the focus statistic share view (MultiHolder kind 20).
 */

val AppOperationBinding.goalTextView: View get() = tipsView

val ChooseEmojiBinding.chartView: View get() = chart

val ChooseEmojiBinding.rootLayout: View get() = rootView

val FocusGeneralSettingBinding.rootLayout: View get() = rootView

val FocusGeneralSettingBinding.viewAllButton: View get() = viewAll

val AddFocusBinding.rootLayout: View get() = rootView

val MultiHolder.aldaTiaShareViewItemView: Any? get() = secondary
