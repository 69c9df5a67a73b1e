package app.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import binding.HomeLayoutBinding
import binding.SettingsBinding
import com.solviria.offscreen.home.HomeEventLayout
import com.solviria.offscreen.view.CustomTextView

/*
 * The names under which the Home tab reads the views of fragment_home (HomeLayoutBinding, variant
 * 0, built in HomeFragment.onCreateView in the constructor's argument order) and of its included
 * home_time_line_layout (SettingsBinding, variant 3).
 */

/** fragment_home_time_view_pager: one page per day, 99999 is today. */
val HomeLayoutBinding.pager: ViewPager2 get() = normalTimerInfoViewPager2 as ViewPager2

/** fragment_home_back_today: the "back to today" header. */
val HomeLayoutBinding.headerText: CustomTextView get() = normalTimerTitleTextViewProvider

/** fragment_home_date_bar. */
val HomeLayoutBinding.contentLayout: View get() = normalTimerLayout

val HomeLayoutBinding.eventLayout: HomeEventLayout get() = normalTimerEventContainer as HomeEventLayout

/** fragment_home_next_day. */
val HomeLayoutBinding.iconImage: ImageView get() = normalTimerIconImageView

/** fragment_home_pre_day. */
val HomeLayoutBinding.leftImage: ImageView get() = normalTimerSubtitleImageView as ImageView

/** fragment_home_time_date. */
val HomeLayoutBinding.detailText: CustomTextView get() = normalTimerSubtitleTextViewProvider

/** fragment_home_time_limit. */
val HomeLayoutBinding.valueText: CustomTextView get() = normalTimerStatusTextViewProvider

/** fragment_home_time_line_layout. */
val HomeLayoutBinding.itemBinding: SettingsBinding get() = normalTimerMarqueeTextViewProvider as SettingsBinding

/** fragment_home_time_statistic. */
val HomeLayoutBinding.labelText: CustomTextView get() = normalTimerEventTitleTextView

/** fragment_home_time_statistic_bkg. */
val HomeLayoutBinding.sectionView: View get() = normalTimerBottomBarLeftView

/** fragment_home_title_bar. */
val HomeLayoutBinding.titleBar: ViewGroup get() = containerLayout

/** The root of the binding: the FrameLayout of variant 1, the report chart card of kind 10. */
val HomeLayoutBinding.frameRoot: View get() = root

/** fragment_home_title_bar_date. */
val HomeLayoutBinding.titleDateText: CustomTextView get() = normalTimerBottomBarTextView

/** title_bar_view_left_btn, right_btn1 and right_btn2. */
val HomeLayoutBinding.firstTitleButton: View get() = normalTimerBottomBarFirstImageView
val HomeLayoutBinding.secondTitleButton: View get() = normalTimerBottomBarSecondImageView
val HomeLayoutBinding.thirdTitleButton: View get() = normalTimerBottomBarThirdImageView

/** The root of home_time_line_layout; a click on it opens the day's timeline. */
val SettingsBinding.container: View get() = rootLayout as View
