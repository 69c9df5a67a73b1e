package report

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import binding.ListItemBinding

/*
 * The names under which the report screen reads activity_report through ListItemBinding (variant
 * 2, built in ReportActivity.onCreateInternal1 in the constructor's argument order).
 */

/** activity_report_view_pager. */
val ListItemBinding.pagerView: ViewPager2 get() = indicatorView as ViewPager2

/** activity_report_title_bar. */
val ListItemBinding.secondaryLayout: View get() = stackContainer

/** activity_report_title_share. */
val ListItemBinding.badgeView: View get() = progressView

/** activity_report_pre_layout: one page back. */
val ListItemBinding.containerGroup: ViewGroup get() = galleryView

/** activity_report_next_layout: one page on. */
val ListItemBinding.rootGroup: ViewGroup get() = rootView

/** activity_report_share. */
val ListItemBinding.footerView: View get() = labelView
