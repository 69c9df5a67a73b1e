/*
 * Routes ViewPager2 page-change callbacks to one of several screens, chosen by the type code
 * passed with the target at construction. The target is stored as Any and cast on each call to the
 * class that type expects: 0 a StatisticActivity, 1 a CalendarActivity, 2 a list of callbacks, 3 a
 * HomeFragment, 4 a NewStatisticActivity, and any other value a ReportActivity. Scroll and
 * scroll-state events are forwarded only by type 2. The page-selected event does most of the work,
 * refreshing titles, arrow and button states, and the positions stored per range on the owning
 * screen. A target of the wrong class for its type fails with a ClassCastException when the first
 * callback that casts it arrives.
 */
package app.statistic

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.calendar.CalendarPage
import app.calendar.PagerStepClickListener
import app.core.PageManager
import app.core.ResourceUtils
import app.home.HomeFragment
import app.log.DateUtils2
import app.log.ViewUtils
import app.newstatistic.ui.NewStatisticActivity
import app.newstatistic.ui.NewStatisticPresenter
import app.res2.DrawableRes
import app.res2.StringResources
import binding.TimelineBinding
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.report.ReportActivity
import com.solviria.offscreen.statistic.StatisticActivity
import report.ReportPresenter
import java.util.ArrayList
import java.util.Calendar
import java.util.ConcurrentModificationException
import java.util.Date
import java.util.Locale

/**
 * Both fields are fixed at construction, so one instance serves a single screen, or a single
 * callback list, for its whole life.
 */
class PageChangeDispatcher(
    val target: Any?,
    val type: Int
) : ViewPager2.OnPageChangeCallback() {
    // Type 2 forwards every callback to the listeners in its list.
    constructor() : this(ArrayList<ViewPager2.OnPageChangeCallback>(3), 2)

    override fun onPageScrollStateChanged(position: Int) {
        when (type) {
            0 -> {
                target as StatisticActivity
            }

            2 -> {
                try {
                    // Iterates the live list, so a listener that adds or removes a callback while
                    // it is being called makes the ArrayList iterator throw
                    // ConcurrentModificationException.
                    for (listener in target as MutableList<ViewPager2.OnPageChangeCallback>) {
                        listener.onPageScrollStateChanged(position)
                    }
                } catch (e: ConcurrentModificationException) {
                    // Rethrown as IllegalStateException with the original exception as its cause,
                    // so re-entrant registration surfaces as one explicit error.
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
        }
    }

    override fun onPageScrolled(
        position: Int, positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        when (type) {
            2 -> {
                try {
                    // Forwards all three scroll values unchanged to each listener, in list order.
                    for (listener in target as MutableList<ViewPager2.OnPageChangeCallback>) {
                        listener.onPageScrolled(
                            position,
                            positionOffset,
                            positionOffsetPixels
                        )
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        when (type) {
            // Hands the new page index to the statistic presenter, which is asked to show
            // statistics for that index.
            0 -> {
                (target as StatisticActivity).getStatisticPresenter()
                    .showStatistic(position)
            }

            1 -> {
                val activity: CalendarActivity = (target as CalendarActivity)
                // The subtitle (month total) follows the page now selected.
                activity.getCalendarPresenter().updateTitle()
                // The page object for this index supplies the date the header title is built from.
                val calendarPage1: CalendarPage =
                    activity.getCalendarPresenter().getPage(position)
                val binding: TimelineBinding = activity.binding
                val date: Date = calendarPage1.date
                val locale: Locale = PageManager.resources2.configuration.locales.get(0)
                val title: String
                // Any locale whose language differs from that of Locale.CHINA uses
                // DateUtils2.MONTH_FORMAT; Chinese-language locales build the title from calendar
                // fields instead.
                if (!TextUtils.equals(locale.language, Locale.CHINA.language)) {
                    title = DateUtils2.MONTH_FORMAT.format(date)
                } else {
                    val calendar: Calendar = Calendar.getInstance()
                    calendar.setTime(date)
                    val locale2: Locale = PageManager.resources2.configuration.locales.get(0)
                    if (TextUtils.equals(locale2.language, Locale.CHINA.language)) {
                        // Joins year, year unit, month number and month unit with spaces;
                        // Calendar.MONTH is zero-based, so March (2) becomes 3 before it goes
                        // through DateUtils2.pad2.
                        title = calendar.get(Calendar.YEAR).toString() + " " +
                                ResourceUtils.getString2(StringResources.time_year) + " " +
                                DateUtils2.pad2(calendar.get(Calendar.MONTH) + 1) + " " +
                                ResourceUtils.getString2(StringResources.time_month)
                    } else {
                        title = calendar.get(Calendar.YEAR).toString() +
                                ResourceUtils.getString2(StringResources.time_year) +
                                DateUtils2.pad2(calendar.get(Calendar.MONTH) + 1) +
                                ResourceUtils.getString2(StringResources.time_month)
                    }
                }
                binding.titleView.setText(title)
                // The next arrow is active for every position except 99999, and the previous arrow
                // for every position except 0, so the first page cannot step back.
                val showNextIcon: Boolean = (position != 99999)
                val showPreIcon: Boolean = (position != 0)
                if (showPreIcon) {
                    (binding.arrowView as ImageView).setImageResource(DrawableRes.calendar_pre)
                    // A new PagerStepClickListener is made on each selection, so it carries the
                    // index just selected; the third argument is 0 for the previous arrow.
                    binding.arrowView.setOnClickListener(
                        PagerStepClickListener(binding, position, 0)
                    )
                } else {
                    (binding.arrowView as ImageView).setImageResource(DrawableRes.calendar_pre_disable)
                    // Removing the listener makes a tap on the greyed previous arrow do nothing.
                    binding.arrowView.setOnClickListener(null as View.OnClickListener?)
                }

                if (showNextIcon) {
                    binding.iconView.setImageResource(DrawableRes.calendar_next)
                    // Same as the previous arrow, with direction 1 for stepping forward.
                    binding.iconView.setOnClickListener(
                        PagerStepClickListener(binding, position, 1)
                    )
                } else {
                    binding.iconView.setImageResource(DrawableRes.calendar_next_disable)
                    binding.iconView.setOnClickListener(null as View.OnClickListener?)
                }
            }

            2 -> {
                try {
                    for (listener in target as MutableList<ViewPager2.OnPageChangeCallback>) {
                        listener.onPageSelected(position)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }

            // The home fragment is told which page is now shown.
            3 -> {
                (target as HomeFragment).showPage(position)
            }

            4 -> {
                val presenter: NewStatisticPresenter =
                    (target as NewStatisticActivity).getStatisticPresenter()
                // Stores the selected position under the presenter's current type, so each type
                // keeps its own page.
                presenter.maxPositions.put(presenter.type, position)
                // The next button stays enabled for every position below 2147483646; at that
                // position it is disabled and its alpha is set by ViewUtils.setEnabledAlpha with
                // the same flag.
                val enable: Boolean = (position < 2147483646)
                val activity: NewStatisticActivity = presenter.mvpView as NewStatisticActivity
                (activity.binding.newStatisticNextLayout as FrameLayout).setEnabled(enable)
                val nextLayout: FrameLayout = activity.binding.newStatisticNextLayout as FrameLayout
                ViewUtils.setEnabledAlpha(nextLayout, enable)
                // The title is refreshed only after the position has been stored and the button
                // updated.
                presenter.updateTitle()
            }

            else -> {
                // Same steps as type 4 for the report screen: the position goes into indexLimits
                // under selectedRange, the next layout is toggled at the same threshold, then the
                // summary text is rebuilt.
                val reportPresenter: ReportPresenter =
                    (target as ReportActivity).getReportPresenter()
                reportPresenter.indexLimits.put(
                    reportPresenter.selectedRange,
                    position
                )
                val enable: Boolean = (position < 2147483646)
                val activity: ReportActivity = reportPresenter.mvpView as ReportActivity
                (activity.binding.activityReportNextLayout as FrameLayout).setEnabled(enable)
                val nextLayout: FrameLayout = activity.binding.activityReportNextLayout as FrameLayout
                ViewUtils.setEnabledAlpha(nextLayout, enable)
                reportPresenter.refreshSummaryText()
            }
        }
    }
}
