/*
 * Drives a paged statistics screen for one numeric type. Construction opens the default Realm and
 * picks StatisticChartBuilder arguments by type. onPageCreate fills the header from the builder
 * and registers for EventBus events. showStatistic builds or reuses data for the tab given by
 * selectedIndex and a page, then writes its texts into the activity's views. selectedIndex must
 * hold 0 to 3 before any page is shown, and onPageDestroy unregisters and closes the Realm.
 */
package app.statistic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.common.AppUtils
import app.compat2.CompatHelper
import app.core.ActivityLifecycleListener
import app.core.PageManager
import app.pro.ProUpdateEvent
import app.log.DateUtils2
import org.greenrobot.eventbus.EventBus
import app.log.TextSpanUtils
import mvp.BasePresenter
import share.ShareEvent as ScreenshotEvent
import app.statistic2.StatisticChartBuilder
import app.statistic2.StatisticsUtil
import com.solviria.offscreen.statistic.StatisticActivity
import io.realm.Realm
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StatisticPresenter(val type: Int) : BasePresenter<StatisticView?>() {
    private val realm: Realm? = Realm.getDefaultInstance()

    /**
     * Types 0, 9 and any unlisted type get the same builder arguments; the numbers are passed
     * through unchanged.
     */
    private val dataSource: StatisticChartBuilder = when (type) {
        0,
        9 -> StatisticChartBuilder(realm!!, 6)

        1 -> StatisticChartBuilder(realm!!, 5)

        2 -> StatisticChartBuilder(realm!!, 2, 1)

        3 -> StatisticChartBuilder(realm!!, 3, 4)

        4 -> StatisticChartBuilder(realm!!, 4, 0)

        5 -> StatisticChartBuilder(realm!!, 5, 2)

        6 -> StatisticChartBuilder(realm!!, 6, 3)

        7 -> StatisticChartBuilder(realm!!, 7, 7)

        else -> StatisticChartBuilder(realm!!, 6)
    }

    /**
     * The cast throws if the attached view is null or is not a StatisticActivity.
     */
    private val activity: StatisticActivity get() = mvpView as StatisticActivity
    /**
     * Indexes caches and selectedDates, so -1 makes getCachedData and showStatistic throw until a
     * tab is chosen.
     */
    var selectedIndex = -1
    /**
     * One page-to-data map for each of the four tabs.
     */
    val caches: Array<HashMap<Int, StatisticAndChartData>> = Array(4) { HashMap() }
    val selectedDates: Array<Date?> = arrayOfNulls(4)

    val chartHelper = CompatHelper(this)

    /**
     * Builds data once per tab and page, then returns the stored object until onProUpdateEvent
     * clears the maps.
     */
    fun getCachedData(i: Int): StatisticAndChartData {
        var data = caches[selectedIndex][i]
        if (data == null) {
            data = AppUtils.buildStatisticChart(i, selectedIndex, type, dataSource)
            caches[selectedIndex][i] = data
        }
        return data
    }

    fun showStatistic(i: Int) {
        val d = getCachedData(i)
        // True when today lies outside the shown period, which makes the overlay visible.
        val isCurrent = !StatisticsUtil.isTodayInPeriod(selectedIndex, type, d.date)

        activity.binding.apply {
            overlayFrame.visibility = if (isCurrent) View.VISIBLE else View.GONE
        }

        selectedDates[selectedIndex] = d.date

        val data = d.statisticData
        activity.apply {
            binding.dateView.text = data.chartTips

            // Each list must be at least as long as its view array, or indexing throws; INVISIBLE
            // hides an empty title's message but keeps its layout space.
            for (j in dataTitleArray.indices) {
                dataTitleArray[j].text = data.titleArray[j]
                dataMsgArray[j].visibility = if (TextUtils.isEmpty(data.titleArray[j])) View.INVISIBLE else View.VISIBLE
            }

            for (j in dataTitle1Array.indices) {
                // Entries of this view array may be null and are skipped.
                dataTitle1Array[j]?.text = data.title1Array[j]
            }

            for (j in dataMsgArray.indices) {
                dataMsgArray[j].text = data.msgArray[j]
                TextSpanUtils.resizeText(dataMsgArray[j])
            }
        }

    }

    /**
     * Converts the gap between two dates into a pager position, in days, weeks, months or years by
     * i. For months, year Y month 10 to year Y+1 month 1 gives 12 + 1 - 10 = 3, ignoring day of
     * month.
     */
    fun showDuration(date1: Date, date2: Date, i: Int) {
        val dif: Int = when (i) {
            0 -> DateUtils2.daysBetween(date1, date2)
            1 -> DateUtils2.weeksBetween(date1, date2)
            2 -> {
                val d1 = Calendar.getInstance()
                d1.timeInMillis = date1.time
                val d2 = Calendar.getInstance()
                d2.timeInMillis = date2.time
                d2.get(Calendar.YEAR) * 12 + d2.get(Calendar.MONTH) - (d1.get(Calendar.YEAR) * 12 + d1.get(Calendar.MONTH))
            }
            else -> {
                val d1 = Calendar.getInstance()
                d1.timeInMillis = date1.time
                val d2 = Calendar.getInstance()
                d2.timeInMillis = date2.time
                d2.get(Calendar.YEAR) - d1.get(Calendar.YEAR)
            }
        }
        // Pages are counted backwards from the last position
        val itemPos = Int.MAX_VALUE - 1 - dif
        activity.selectPage(itemPos)
    }

    override fun onPageCreate(args: Bundle?) {
        val initData = dataSource.getEvent()
        activity.apply {
            binding.statusView.text = initData.title
            binding.thumbnailView.setImageResource(initData.iconResId)
            binding.captionView.visibility = if (initData.showTodayRange) View.VISIBLE else View.GONE
            binding.countView.text = initData.about
        }
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onPageDestroy() {
        EventBus.getDefault().unregister(this)
        // Closes the Realm this presenter opened, so nothing may query through dataSource
        // afterwards.
        realm?.close()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(event: ProUpdateEvent) {
        // Every tab's cached data is dropped so pages are rebuilt with the updated state.
        caches.forEach {
            it.clear()
        }
        showStatistic(activity.getCurrentPage())
        activity.binding.pager.adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenshotEvent(event: ScreenshotEvent) {
        // Only the topmost page, while the app is in the foreground, shares a snapshot.
        if (!ActivityLifecycleListener.leftApp) {
            if (PageManager.getTopPage() == mvpView) {
                activity.shareSnapshot()
            }
        }
    }
}
