/*
 * Supplies the statistics pager with page data for four time types, 0 to 3, keeping one page cache
 * and one maximum position per type. getPageDataByPosition answers from the cache, loads a page on
 * the calling thread and caches it, or queues loads on a background thread and returns
 * createPageData at once. Subclasses provide the page loader, the page builder and the item
 * builder. A HandlerThread starts at construction and is quit in onPageDestroy, which also undoes
 * the EventBus registration made in onPageCreate. A change of pro state clears every cache and
 * rebuilds the adapter.
 */
package app.newstatistic.ui

import app.common.AppUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import androidx.viewpager2.widget.ViewPager2
import app.compat.PermissionCompat
import app.core.PageManager
import app.log.DateUtils2
import app.log.Logger
import app.messaging.MessageHandler
import mvp.BasePresenter
import mvp.PageView
import app.offscreen.auth.ReportHelper
import app.pro.ProState
import app.pro.ProUpdateEvent
import app.share.ShareLauncher
import com.solviria.offscreen.newStatistic.INewStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.view.CustomTextView
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import java.util.concurrent.TimeUnit

abstract class NewStatisticPresenter(
    val typeList: MutableList<out INewStatisticTypeItemData>,
    var type: Int,
    targetPosition: Int
) : BasePresenter<PageView>() {
    /**
     * Until this is true, every uncached request loads synchronously and nothing is queued.
     */
    var dataReady = false
    /**
     * Indexed by type, so type must stay within 0 to 3; each map goes from pager position to page.
     */
    val pageCaches = arrayOf(
        HashMap<Int, INewStatisticView.PageData>(),
        HashMap<Int, INewStatisticView.PageData>(),
        HashMap<Int, INewStatisticView.PageData>(),
        HashMap<Int, INewStatisticView.PageData>()
    )
    /**
     * Each type defaults to 2147483646, one below Int.MAX_VALUE; the last put replaces the
     * starting type's value, so type 2 with targetPosition 40 gives type 2 a max position of 40.
     */
    val maxPositions = HashMap<Int, Int>().apply {
        put(0, 2147483646)
        put(1, 2147483646)
        put(2, 2147483646)
        put(3, 2147483646)
        put(type, targetPosition)
    }
    val updateCallback = StatisticPageSource(this)
    val mainHandler = Handler()
    /**
     * The thread starts as the presenter is built, and its looper runs MessageHandler, which
     * receives the queued positions.
     */
    private val loadHandler = HandlerThread("newStatistic")
        .apply { start() }
        .let { MessageHandler(this, it.looper, 3) }

    fun prefetchPage(position: Int) {
        // Queues only when data is ready and the page is not cached for the current type; the
        // position travels in the message's arg1.
        if (dataReady && pageCaches[type][position] == null) {
            val obtain = Message
                .obtain()
                .apply { this.arg1 = position }
            loadHandler.sendMessage(obtain)
        }
    }

    // Up to six 20-minute items, an hour apart, starting ten hours after the given date.
    fun buildDayItems(date: Date, list: List<INewStatisticTypeItemData>): ArrayList<INewStatisticItemData> {
        val items = ArrayList<INewStatisticItemData>()
        for (i in 0 until 6) {
            // Indexes past the list's end are skipped, so a list of three entries gives three
            // items.
            val data = list.getOrNull(i)
            if (data != null) {
                // The duration stays 20 minutes, 1,200,000 ms, while the slot from start to end
                // spans an hour; for i = 2 it runs 12 to 13 hours after the given date.
                val duration = TimeUnit.MINUTES.toMillis(20L)
                val start = Date(date.time + TimeUnit.HOURS.toMillis(10L + i))
                val end = Date(date.time + TimeUnit.HOURS.toMillis(i + 11L))
                items.add(createItemData(data, duration, start, end))
            }
        }
        return items
    }

    abstract fun createPageData(date: Date): INewStatisticView.PageData

    abstract fun createItemData(data: INewStatisticTypeItemData, duration: Long, start: Date, end: Date): INewStatisticItemData

    // Range type 0 covers a single day, any other value the seven days of the week.
    fun buildItems(rangeType: Int, date: Date, typeList: List<INewStatisticTypeItemData>): ArrayList<INewStatisticItemData> {
        if (rangeType == 0) {
            return buildDayItems(DateUtils2.startOfDay(date), typeList)
        }
        val items = ArrayList<INewStatisticItemData>()
        val weekStart = DateUtils2.startOfWeek(date)
        // Seven days of up to six items each give at most 42 items, in day order.
        for (day in 0 until 7) {
            val dayDate = Date(weekStart.time + TimeUnit.DAYS.toMillis(day.toLong()))
            items.addAll(buildDayItems(DateUtils2.startOfDay(dayDate), typeList))
        }
        return items
    }

    /** The sample items of a page of the given range type (see [buildItems]). */
    fun buildItemsForRange(rangeType: Int, date: Date, typeList: List<INewStatisticTypeItemData>) =
        buildItems(rangeType, date, typeList)

    fun getPageDataByPosition(position: Int): INewStatisticView.PageData {
        val logger = Logger
        logger.log("getDataByPosition", "position:$position")
        // A cache hit also queues the page before it, such as 99 when 100 is returned.
        pageCaches[type][position]?.let { pageData ->
            prefetchPage(position - 1)
            return pageData
        }
        val date = ReportHelper.dateForOffset(type, position)
        // Also loads synchronously while the type's cache is empty, so the first request for a
        // type comes back loaded and cached.
        if (dataReady) {
            if (pageCaches[type].isEmpty()) {
                return loadAndCachePage(date, position)
            }
            // Otherwise this position and the previous one are queued, and the page built by
            // createPageData is returned without being cached.
            prefetchPage(position)
            prefetchPage(position - 1)
            return createPageData(date)
        }
        return loadAndCachePage(date, position)
    }

    abstract fun loadPageData(date: Date): INewStatisticView.PageData

    fun getTotalPage(): Int {
        // Serves both as the page count and as the index of the latest page, which the screen
        // opens with setCurrentItem.
        return maxPositions[type] ?: 2147483646
    }

    /** The names under which the statistic screens and their tab row read the type and pages. */
    val typeIndex: Int get() = type
    val currentTypeIndex: Int get() = type
    @get:JvmName("pageCountValue")
    val pageCount: Int get() = getTotalPage()
    fun getPageCount(): Int = getTotalPage()

    /** The pages that the pager adapter shows. */
    val viewPager: StatisticPageSource get() = updateCallback
    val pageData: StatisticPageSource get() = updateCallback

    /**
     * Runs loadPageData on the calling thread and stores the result under the current type, so
     * later calls for that position hit the cache.
     */
    fun loadAndCachePage(date: Date, position: Int): INewStatisticView.PageData {
        val pageData = loadPageData(date)
        Logger.log("getDataByPosition", "loadPageData,position:$position")
        pageCaches[type][position] = pageData
        return pageData
    }

    open fun showUpgradeOrShare() {
        // Without pro, the upgrade is shown on the top page if there is one and nothing is shared.
        if (!ProState.isPro) {
            PageManager
                .getTopPage()
                ?.let {
                    PermissionCompat.showUpgrade(it)
                }
            return
        }
        // Shares the latest page of the current type; the !! holds for types 0 to 3, which all
        // have a max position, and a missing top page throws.
        val pageData = getPageDataByPosition(maxPositions[type]!!)
        ShareLauncher.open(3, pageData, PageManager.getTopPage()!!)
    }

    fun updateTitle() {
        // Uses the latest page's date, so the title names the newest range, not the page that is
        // currently shown.
        val position = getTotalPage()
        val mvpView = getMvpView() as NewStatisticActivity
        val title = AppUtils2.formatDateRange(getPageDataByPosition(position).date, type)
        (mvpView.binding.dateText as CustomTextView).text = title
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        // EventBus throws when the same subscriber registers twice, so the check lets this run
        // more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPageDestroy() {
        EventBus.getDefault().unregister(this)
        // Queued loads are dropped before the looper quits, which ends the background thread.
        loadHandler.removeCallbacksAndMessages(null)
        loadHandler.looper.quit()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each attach opens the latest page of the current type without animation.
     */
    override fun onViewAttached() {
        ((getMvpView() as NewStatisticActivity)
            .binding
            .pager as ViewPager2)
            .setCurrentItem(getTotalPage(), false)
    }

    /**
     * Delivered on the main thread, where the adapter refresh runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun proUpdateEvent(proUpdateEvent: ProUpdateEvent) {
        // All four caches are emptied, so pages built under the old pro state are loaded again on
        // the next request.
        pageCaches.forEach { it.clear() }
        (getMvpView() as NewStatisticView).refreshAdapter()
    }
}
