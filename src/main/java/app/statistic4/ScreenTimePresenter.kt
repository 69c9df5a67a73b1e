/*
 * Supplies screen-time statistic pages. loadPageData runs a page task against a Realm opened for
 * that call, createPageData makes an empty page, and createItemData turns a usage total into a
 * per-app daily record. Two main-thread event handlers patch the matching App in every cached page
 * with a new limit or a new label. Both then have the activity redraw its adapter, casting the
 * view to ScreenTimeStatisticActivity.
 */
package app.statistic4

import app.core.ResourceUtils
import org.greenrobot.eventbus.Subscribe
import app.newstatistic.ui.NewStatisticPresenter
import app.res2.StringResources
import app.statistic.event.AppEvent
import app.statistic.event.PackageFragmentEvent
import app.statistic4.ScreenTimePageTask as DispatchLambda
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.newStatistic.INewStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.view.chart.ChartData
import io.realm.Realm
import java.util.Date
import org.greenrobot.eventbus.ThreadMode

class ScreenTimePresenter(list: MutableList<INewStatisticTypeItemData>, typeIndex: Int, maxPositions: Int) : NewStatisticPresenter(list, typeIndex, maxPositions) {

    override fun loadPageData(time: Date): INewStatisticView.PageData {
        val task = DispatchLambda(7, time, this)
        var realm: Realm? = null
        // the realm is closed again once the page has been built
        val result = try {
            // If getDefaultInstance throws, realm stays null and the finally block skips the
            // close.
            realm = Realm.getDefaultInstance()
            task.invoke(realm)
        } finally {
            // Close only when a realm was obtained and isClosed reports false.
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
        // The task's result must be a PageData, or this cast throws a ClassCastException.
        return result as INewStatisticView.PageData
    }

    /**
     * Runs on the main thread. It writes the new limit into the cached pages and then refreshes. mvpView must be
     * a ScreenTimeStatisticActivity, or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PackageFragmentEvent) {
        updateAppInPages(event.pkgName) { app ->
            app.limit = event.timestamp
        }
        (mvpView as ScreenTimeStatisticActivity).refreshAdapter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvent) {
        // Only the label is copied from the event's App; other fields of the cached App keep their
        // values.
        updateAppInPages(event.app.packageName) { pageApp ->
            pageApp.label = event.app.label

        }

        (mvpView as ScreenTimeStatisticActivity).refreshAdapter()
    }

    override fun createPageData(time: Date): INewStatisticView.PageData {
        // The type index serves as the page type, the chart's date unit and the block list type
        // alike.
        val typeIndex = type
        val completeTimeCount = getTotalPage()

        val overviewData = INewStatisticView.OverviewData(emptyList(), emptyList())

        val pieChartLabel = ResourceUtils.getString2(StringResources.screen_time_statistic_pie_title)
        val pieChart = INewStatisticView.PieListData(pieChartLabel, emptyList())

        val dateUnit = typeIndex
        val durationLabel = ResourceUtils.getString2(StringResources.screen_time_statistic_duration_title)
        val durationData = ChartData(ArrayList(), dateUnit, 0, null, ArrayList(), title = durationLabel)

        val blockLabel = ResourceUtils.getString2(StringResources.screen_time_statistic_block_title)
        val blockType = typeIndex
        val blockList = ArrayList<INewStatisticView.BlockItemData>()
        val blockData = INewStatisticView.BlockListData(blockLabel, blockType, time, blockList)

        return INewStatisticView.PageData(
            typeIndex,
            completeTimeCount,
            time,
            overviewData,
            pieChart,
            durationData,
            blockData,
            pageDataType = 1
        )
    }

    override fun createItemData(
        typeItem: INewStatisticTypeItemData,
        itemScreenTime: Long,
        start: Date,
        end: Date
    ): INewStatisticItemData {
        // The record is keyed by the start date and the type item's identity. For example, 90000
        // ms of use gives one daily record with millis 90000 dated at start.
        return AppUsageDaily(date = start, millis = itemScreenTime, packageName = typeItem.identity)
    }

    fun updateAppInPages(
        pkgName: String?,
        block: (App) -> Unit
    ) {
        // Walks every cached page under every time key. In each page only the first pie item whose
        // App has the given package name is passed to block, and pages without a match are left
        // alone.
        pageCaches.forEach { timeMap ->
            timeMap.keys.forEach { time ->
                val pageData = timeMap[time]
                val app =pageData?.pieListData?.itemList?.find {
                    // Items whose data is not an App compare as null here, so they never match a
                    // non-null package name.
                    val itemAppData = it.data as? App
                    itemAppData?.packageName == pkgName
                }?.data as? App
                app?.let {
                    block.invoke(it)
                }
            }
        }
    }

}
