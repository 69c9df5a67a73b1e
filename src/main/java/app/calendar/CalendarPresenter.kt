/*
 * Builds and caches month pages for a ViewPager2 calendar, filling a 35-cell grid either from
 * per-day pickup records (focus mode) or from monthly Daily records read through a Realm opened at
 * construction. getPage treats position 99999 as the current month, and each lower position takes
 * its month from the cached page at position + 1. Pages therefore have to be requested downward
 * from 99999 to get consecutive months. A month that overflows 35 cells is split across two cached
 * positions. Pro updates clear the cache and refresh the pager, and onPageDestroy unregisters from
 * EventBus and closes the Realm.
 */
package app.calendar

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.common.AppUtils2
import app.core.ResourceUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.focus.ReadTaskLambda
import app.log.DateUtils2
import mvp.BasePresenter
import app.summary.PickupRecord
import app.pro.ProState
import app.pro.ProUpdateEvent
import app.res2.StringResources
import app.settings.AppSettings
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit

class CalendarPresenter(val focus: Boolean) : BasePresenter<CalendarMvpView>() {

    /**
     * Keyed by pager position. A month that is split across two pages fills two keys in one
     * getPage call.
     */
    val pageCache = HashMap<Int, CalendarPage>()

    /**
     * Opened once per presenter and closed in onPageDestroy, so no query may run after that.
     */
    val realm: Realm = Realm.getDefaultInstance()

    fun getPage(position: Int): CalendarPage {
        val isFocusMode = focus
        // Negative positions skip the cache and get a page for the current date from
        // CalendarPages.createPage.
        if (position < 0) {
            val now = Date()
            return CalendarPages.createPage(now, isFocusMode)
        }
        pageCache[position]?.let { return it }

        val monthDate: Date
        if (position == 99999) {
            // 当前页（today 所在月），用当前时间即可
            monthDate = Date()
        } else {
            // 以后一页的日期为基准，退回到上一个月
            val nextPageDate = pageCache[position + 1]?.date ?: Date()
            // Calendar is lenient, so day 0 rolls back to the last day of the previous month, and
            // one more day is subtracted. For example, March 10 goes to Feb 28 and then Feb 27,
            // and startOfMonth below normalizes that to Feb 1. If position + 1 is not cached, the
            // month before now is used.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = nextPageDate.time
            calendar.set(Calendar.DAY_OF_MONTH, 0)
            monthDate = Date(calendar.timeInMillis - TimeUnit.DAYS.toMillis(1))
        }

        val monthStart = DateUtils2.startOfMonth(monthDate)
        val weekCalendar = Calendar.getInstance()
        weekCalendar.timeInMillis = monthStart.time
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). For a month starting on Wednesday (4),
        // the column is 3 with Sunday-first weeks and 2 with Monday-first weeks. A Sunday start
        // (1) maps to column 6 in Monday-first weeks.
        val weekOfFirstDay: Int = weekCalendar.get(Calendar.DAY_OF_WEEK)
        // 本月第一天在第一行中的列号
        val weekOfFirstDay2 = if (AppSettings.isWeekStartSunday()) {
            weekOfFirstDay - 1
        } else if (weekOfFirstDay == 1) {
            6
        } else {
            weekOfFirstDay - 2
        }

        val now = Date()

        val records: ArrayList<Daily?> = if (isFocusMode) {
            // Focus mode builds one PickupRecord per day of the month and copies each record's
            // date and duration into a fresh Daily, so both branches yield the same list type.
            val pickupTask = ReadTaskLambda(realm, 2)
            val dayStart = DateUtils2.startOfMonth(monthDate)
            val dayCalendar = Calendar.getInstance()
            dayCalendar.timeInMillis = dayStart.time
            val dayCount = dayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val dayRecords = ArrayList<PickupRecord>()
            for (day in 0 until dayCount) {
                // Each day's time is the month start plus a whole number of 24-hour days.
                val dayTime = TimeUnit.DAYS.toMillis(day.toLong()) + dayStart.time
                dayRecords.add(pickupTask.invoke(Date(dayTime)) as PickupRecord)
            }
            dayRecords.mapTo(ArrayList<Daily?>(dayRecords.size)) {
                Daily().apply {
                    date = it.date
                    pickupDuration = it.pickupDuration
                }
            }
        } else {
            AppUtils2.queryMonthDaily(monthDate, realm)
        }

        val page1 = CalendarPages.createPage(monthDate, isFocusMode)
        val isPro = ProState.isPro
        val currentMonthDays1 = page1.dailyList
        var i = weekOfFirstDay2
        // Cells fill from the first day's column up to 35 and stop early once every record is
        // placed.
        while (i < 35) {
            val dayIndex = i - weekOfFirstDay2
            if (dayIndex >= records.size) {
                break
            }
            val daily = records[dayIndex]
            // For non-Pro users, and for null entries, the cell is a zero-duration placeholder
            // dated from the month start plus dayIndex days.
            if (daily != null && isPro) {
                currentMonthDays1[i] = CalendarDailyData(daily.pickupDuration, daily.date)
            } else {
                val dayTime = TimeUnit.DAYS.toMillis(dayIndex.toLong()) + monthStart.time
                currentMonthDays1[i] = CalendarDailyData(0L, Date(dayTime))
            }
            CalendarPages.updateDay(isPro, now, currentMonthDays1[i]!!)
            ++i
        }

        // 第一页的总时长
        val firstPageDuration: Long = currentMonthDays1.sumOf { DailyDurationSelector.durationSelector(it) }

        val maxDuration: Long = if (isFocusMode) {
            // A maximum is computed only in focus mode, and null cells count as 0.
            currentMonthDays1.maxByOrNull { e -> e?.durationMillis ?: 0L }?.durationMillis ?: 0L
        } else {
            0L
        }

        // 实在放不下就放下一个页面了
        val nextPageAndMax: Pair<CalendarPage, CalendarPage?> = if (weekOfFirstDay2 + records.size > 35) {
            val page2 = CalendarPages.createPage(monthDate, isFocusMode)
            // This branch covers the overflow. For example, with column 5 and 31 records, 5 + 31 =
            // 36 > 35, so startIndex = 30 and the 31st day goes to the second page's cell 0.
            val startIndex = 35 - weekOfFirstDay2
            val endIndex = records.size
            val currentMonthDays2 = page2.dailyList

            // 下一个页面也去跑一下填充页面数据。
            for (index in startIndex until endIndex) {
                val daily = records[index]
                if (daily != null && isPro) {
                    currentMonthDays2[index - startIndex] = CalendarDailyData(daily.pickupDuration, daily.date)
                } else {
                    val dayTime = TimeUnit.DAYS.toMillis(index.toLong()) + monthStart.time
                    currentMonthDays2[index - startIndex] = CalendarDailyData(0L, Date(dayTime))
                }
                CalendarPages.updateDay(isPro, now, currentMonthDays2[index - startIndex]!!)
            }
            val secondPageDuration: Long = currentMonthDays2.sumOf { DailyDurationSelector.durationSelectorAlt(it) }
            // The two page totals are added together (the second uses durationSelectorAlt), giving
            // one total for the whole month.
            val monthDurationSum = firstPageDuration + secondPageDuration
            val max = if (isFocusMode) {
                val maxEntity2 = currentMonthDays2.maxByOrNull { e -> e?.durationMillis ?: 0L }
                maxOf(maxDuration, maxEntity2?.durationMillis ?: 0L)
            } else {
                0L
            }

            // Both halves carry the same maximum and month sum, so the title and scaling agree
            // whichever half is shown.
            page1.focusMaxDailyDuration = max
            page1.monthDurationSum = monthDurationSum
            page2.focusMaxDailyDuration = max
            page2.monthDurationSum = monthDurationSum

            Pair(page1, page2)
        } else {
            page1.monthDurationSum = firstPageDuration
            page1.focusMaxDailyDuration = maxDuration
            Pair(page1, null)
        }

        val currentPage = nextPageAndMax.first
        val nextPage = nextPageAndMax.second

        // 跨两页时，第二页放在当前位置，第一页放在前一个位置
        if (nextPage != null) {
            // For a split month, the later half sits at this position and the earlier half at
            // position - 1, so a later request for position - 1 is a cache hit. At position 0, the
            // earlier half is not cached.
            pageCache[position] = nextPage
            if (position > 0) {
                pageCache[position - 1] = currentPage
            }
        } else {
            pageCache[position] = currentPage
        }

        return pageCache[position]!!
    }

    fun updateTitle() {
        // This may build and cache the current page as a side effect.
        val currentPage = getPage(((mvpView as CalendarActivity).binding.pageView as ViewPager2).currentItem)
        val proState = ProState
        // Non-Pro users see the example-data tip. Pro users see the mode label followed by " • "
        // and the formatted total, with the suffix left out when the total is 0.
        val title = if (!proState.isPro) {
            ResourceUtils.getString2(StringResources.example_data_tips)
        } else {
            val title = ResourceUtils.getString2(if (focus) StringResources.focus else StringResources.screen_time)

            "${title}${
                if (currentPage.monthDurationSum == 0L) "" else " \u2022 ${
                    DateUtils2.formatDuration(currentPage.monthDurationSum)
                }"
            }"
        }
        // The `!!` asserts that getString2 returned non-null. If it returns null, this throws
        // NullPointerException.
        val subtitle = title!!
        (mvpView as CalendarActivity).binding.subtitleView.text = subtitle
        val isExampleData = !proState.isPro
        (mvpView as CalendarActivity).binding.run {
            // The divider and time views are visible only while example data is shown.
            for (view in arrayOf(dividerView, timeView)) {
                view.visibility = if (isExampleData) View.VISIBLE else View.GONE
            }
        }

    }

    override fun onPageCreate(instance: Bundle?) {
        updateTitle()

        // EventBus throws if the same subscriber registers twice, so this check lets onPageCreate
        // run more than once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because the handler touches views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(event: ProUpdateEvent) {
        updateTitle()

        // Cached cells were built under the old Pro state. Clearing the cache and notifying the
        // adapter makes every page rebuild through getPage.
        pageCache.clear()
        ((mvpView as CalendarActivity).binding.pageView as ViewPager2).adapter?.notifyDataSetChanged()
    }

    override fun onPageDestroy() {
        // Unregistering first keeps Pro events from arriving after the Realm is closed.
        EventBus.getDefault().unregister(this)

        realm.close()
    }

    companion object {
        @JvmField
        val random = Random()
    }

}
