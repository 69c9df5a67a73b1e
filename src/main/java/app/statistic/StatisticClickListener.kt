/*
 * Handles taps on the statistics screen, with the type code given at construction deciding the
 * action: 0 goes back, 1 opens ProActivity, 2 shares a snapshot, and any other value treats the
 * tapped view as one of the range tabs in rangeViewArray. For a range tab, it picks the start date
 * the presenter should show from three inputs: the page now on screen, cached chart data of the
 * range being left, and the dates stored per range. It then calls showDuration or moves the pager
 * to another page. Finally it marks the tapped tab as selected and moves a divider under it by
 * rewriting its ConstraintLayout constraints. The state it reads and writes lives in the presenter
 * (selectedIndex, caches, selectedDates).
 */
package app.statistic

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.DateUtils2
import binding.ScreenBinding as LayoutStatisticBinding
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.statistic.StatisticActivity
import com.solviria.offscreen.view.CustomTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class StatisticClickListener(
    activity: StatisticActivity,
    val type: Int
) : View.OnClickListener {
    /**
     * Kept for every action; for range taps it also supplies the presenter, the range views and
     * the binding.
     */
    val statisticActivity: StatisticActivity = activity

    override fun onClick(view: android.view.View?) {
        when (type) {
            0 -> {
                statisticActivity.onBackPressed()
            }

            1 -> {
                statisticActivity.startActivity(
                    Intent(
                        statisticActivity,
                        ProActivity::class.java
                    )
                )
            }

            2 -> {
                statisticActivity.shareSnapshot()
            }

            else -> {
                val presenter: StatisticPresenter =
                    statisticActivity.getStatisticPresenter()
                // indexOf compares with equals, so a view not found in rangeViewArray yields -1,
                // and that -1 is then stored as selectedIndex.
                val currentIndex: Int =
                    (statisticActivity.rangeViewArray as kotlin.Array<out Any?>).indexOf(view)
                // A value of -1 means no range was selected before, which makes the cache lookup
                // below yield null.
                val previousIndex: Int = presenter.selectedIndex
                // Picks the start date of the newly selected range; the view updates below always run.
                run selection@{
                    // Tapping the tab that is already selected leaves the dates untouched and only
                    // re-applies the selection and the divider.
                    if (previousIndex != currentIndex) {
                        presenter.selectedIndex = currentIndex
                        val now = Date()
                        val currentPage: Int =
                            (presenter.mvpView as StatisticActivity)
                                .getCurrentPage()
                        // While the pager shows page 2147483646, the duration starts and ends at
                        // the same current time.
                        if (currentPage == 2147483646) {
                            presenter.showDuration(now, now, currentIndex)
                        } else {
                            // Reads the cached data of the range being left, at the page now
                            // shown; its date becomes the fallback start, minDate.
                            val previousCacheData: StatisticAndChartData? =
                                if ((previousIndex != -1)) presenter.caches[previousIndex].get(
                                    currentPage
                                ) as StatisticAndChartData? else null
                            val minDate: Date? = previousCacheData?.date
                            // With no cached date, the pager is sent to page 2147483646 instead of
                            // calling showDuration here.
                            if (minDate == null) {
                                (presenter.mvpView as StatisticActivity)
                                    .selectPage(2147483646)
                            } else {
                                val previousDate: Date? = presenter.selectedDates[currentIndex]
                                // Only a move to a lower index can reuse the date stored for the
                                // target range; a move to an equal-or-higher index always starts
                                // from minDate.
                                if (currentIndex < previousIndex) {
                                    // The target range has no stored date yet, so the cached date
                                    // of the range being left is used.
                                    if (previousDate == null) {
                                        presenter.showDuration(
                                            minDate,
                                            now,
                                            currentIndex
                                        )
                                    } else {
                                        val previousRange: Int = previousIndex
                                        // When leaving range 3, the stored date is reused only if
                                        // it falls in the same calendar year as minDate. For
                                        // example, going from 3 to 1 with the two dates in
                                        // different years skips the checks for 2 and 1, because
                                        // previousIndex is 3, and ends at minDate.
                                        if (previousRange == 3) {
                                            val format: SimpleDateFormat =
                                                DateUtils2.TIME_12H_FORMAT
                                            val previousCalendar: Calendar =
                                                Calendar.getInstance()
                                            previousCalendar.setTimeInMillis(
                                                previousDate.getTime()
                                            )
                                            val minDateCalendar: Calendar =
                                                Calendar.getInstance()
                                            minDateCalendar.setTimeInMillis(minDate.getTime())
                                            if ((previousCalendar.get(Calendar.YEAR)
                                                        == minDateCalendar.get(Calendar.YEAR))
                                            ) {
                                                presenter.showDuration(
                                                    previousDate,
                                                    now,
                                                    currentIndex
                                                )
                                                return@selection
                                            }
                                        }
                                        val minDate2: Int = previousIndex
                                        // When leaving range 2, both year and month must match, so
                                        // the same month in a different year is rejected.
                                        if (minDate2 == 2) {
                                            val format2: SimpleDateFormat =
                                                DateUtils2.TIME_12H_FORMAT
                                            val previousCalendar2: Calendar =
                                                Calendar.getInstance()
                                            previousCalendar2.setTimeInMillis(
                                                previousDate.getTime()
                                            )
                                            val minDateCalendar2: Calendar =
                                                Calendar.getInstance()
                                            minDateCalendar2.setTimeInMillis(minDate.getTime())
                                            if ((previousCalendar2.get(Calendar.YEAR)
                                                        == minDateCalendar2.get(Calendar.YEAR))
                                                && (previousCalendar2.get(Calendar.MONTH)
                                                        == minDateCalendar2.get(
                                                    Calendar.MONTH
                                                ))
                                            ) {
                                                presenter.showDuration(
                                                    previousDate,
                                                    now,
                                                    currentIndex
                                                )
                                                return@selection
                                            }
                                        }
                                        val minDate3: Int = previousIndex
                                        // Leaving range 1, the week year and Calendar.WEEK_OF_YEAR must
                                        // both match. Week numbering follows the default locale of
                                        // Calendar.getInstance().
                                        if (minDate3 == 1) {
                                            val format3: SimpleDateFormat =
                                                DateUtils2.TIME_12H_FORMAT
                                            val previousCalendar3: Calendar =
                                                Calendar.getInstance()
                                            previousCalendar3.setTimeInMillis(
                                                previousDate.getTime()
                                            )
                                            val minDateCalendar3: Calendar =
                                                Calendar.getInstance()
                                            minDateCalendar3.setTimeInMillis(minDate.getTime())
                                            if ((previousCalendar3.getWeekYear()
                                                        == minDateCalendar3.getWeekYear())
                                                && (previousCalendar3.get(Calendar.WEEK_OF_YEAR)
                                                        == minDateCalendar3.get(
                                                    Calendar.WEEK_OF_YEAR
                                                ))
                                            ) {
                                                presenter.showDuration(
                                                    previousDate,
                                                    now,
                                                    currentIndex
                                                )
                                                return@selection
                                            }
                                        }
                                        // Reached when the stored date lies outside the period of
                                        // the range being left, or when previousIndex is 0.
                                        presenter.showDuration(
                                            minDate,
                                            now,
                                            currentIndex
                                        )
                                    }
                                } else {
                                    presenter.showDuration(minDate, now, currentIndex)
                                }
                            }
                        }
                    }
                }

                // Exactly the tapped view ends up selected; if it is not in the array, every tab
                // is deselected.
                for (rv: CustomTextView in statisticActivity.rangeViewArray) {
                    rv.setSelected(rv == view)
                }

                val binding: LayoutStatisticBinding =
                    statisticActivity.binding
                // Constraining both the left and the right edge to the tapped tab's id lines the
                // divider up horizontally with that tab.
                val layoutParams: ConstraintLayout.LayoutParams =
                    binding.dividerView.getLayoutParams() as ConstraintLayout.LayoutParams
                // view!! throws NullPointerException when onClick receives null, and by then the
                // selection state has already changed.
                layoutParams.leftToLeft = view!!.getId()
                layoutParams.rightToRight = view.getId()
                binding.dividerView.setLayoutParams(layoutParams)
            }
        }
    }
}
