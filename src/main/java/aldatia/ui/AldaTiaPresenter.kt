/*
 * Turns stored focus sessions for the selected tags into one statistics page for a day, week,
 * month or year view, picked by typeIndex 0 to 3. It extends NewStatisticPresenter and shares the
 * `tags` list with it. createPageData gives an empty page right away, and loadPageData fills it
 * with an overview, a per-tag pie list, a chart and a block list. Queries go through a Realm
 * instance that lives for the whole presenter and is closed in onPageDestroy, so no query may run
 * after that. A tag selection event replaces `tags` in place, clears every page cache and redraws
 * the pages.
 */
package aldatia.ui

import android.text.TextUtils
import app.block.BlockListUtils
import app.core.ResourceUtils
import app.focus.FocusQueries
import app.log.DateUtils2
import app.log.Logger
import app.newstatistic.ui.NewStatisticPresenter
import app.offscreen.adapter.ListLimit
import app.pro.ProState
import app.res2.StringResources
import app.statistic.model.TimeRecord
import app.statistic2.StatisticsUtil
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.statistic.AldaTiaActivity
import com.solviria.offscreen.newStatistic.INewStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.view.chart.ChartData
import event.MultipleSelectTagEvent
import io.realm.Realm
import io.realm.RealmResults
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AldaTiaPresenter(initialTypeIndex: Int, val tags: ArrayList<Tag>) :
    NewStatisticPresenter(tags, 0, initialTypeIndex) {

    /**
     * Opened once when the presenter is built and shared by every query here. It is closed only in
     * onPageDestroy.
     */
    val realm: Realm = Realm.getDefaultInstance()

    /**
     * Builds one Focus under a fresh random identity. The duration is cut down to whole seconds,
     * so 90,500 ms is stored as 90.0.
     */
    override fun createItemData(
        typeItem: INewStatisticTypeItemData,
        durationMillis: Long,
        start: Date,
        end: Date
    ): INewStatisticItemData {
        return Focus(
            identity = UUID.randomUUID().toString(),
            typeIdentity = typeItem.identity,
            start = start,
            end = end,
            durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis).toDouble()
        )
    }

    /**
     * Placeholder page with the current type index and empty overview, pie, chart and block lists,
     * shown until loadPageData returns.
     */
    override fun createPageData(date: Date): INewStatisticView.PageData {
        return INewStatisticView.PageData(
            currentTypeIndex,
            getPageCount(),
            date,
            INewStatisticView.OverviewData(emptyList(), emptyList()),
            INewStatisticView.PieListData(
                title = ResourceUtils.getString2(StringResources.focus_statistic_card_top_layout_pie_title),
                itemList = emptyList()
            ),
            ChartData(
                ArrayList(),
                currentTypeIndex,
                8,
                null,
                ArrayList(),
                title = ResourceUtils.getString2(StringResources.focus_statistic_card_top_layout_bar_title)
            ),
            INewStatisticView.BlockListData(
                title = ResourceUtils.getString2(StringResources.focus_statistic_card_top_layout_calendar_title),
                typeIndex = currentTypeIndex,
                date = date,
                itemList = ArrayList()
            )
        )
    }

    override fun loadPageData(date: Date): INewStatisticView.PageData {
        val typeIndex = currentTypeIndex
        val allTypeData = typeList
        // Users who are not pro get items from buildItemsForRange; pro users get a Realm query for
        // the same range.
        val standardMode = !ProState.isPro
        val tagIdentities = ArrayList(allTypeData.map { it.identity })

        val items: List<Focus> = if (standardMode) {
            buildItemsForRange(typeIndex, date, allTypeData) as List<Focus>
        } else {
            queryFocuses(typeIndex, date, allTypeData)
        }

        // With exactly one type a pie has nothing to compare, so pieList stays null and the page
        // gets no pie section.
        val pieList: List<INewStatisticView.PieItemData>? = if (allTypeData.size == 1) {
            null
        } else {
            allTypeData.map { tag ->
                val tagItems = items.filter {
                    TextUtils.equals(
                        (it as INewStatisticItemData).typeIdentity,
                        tag.identity
                    )
                }
                // Adds up each tag's items with ITEM_MILLIS_ALT, drops tags with zero time, then
                // orders the rest with the ListLimit(10) comparator.
                INewStatisticView.PieItemData(
                    timeMillis = tagItems.sumOf { PieMillisSelector.ITEM_MILLIS_ALT.invoke(it) },
                    title = tag.typeTitle,
                    data = tag
                )
            }.filter { it.timeMillis > 0L }.sortedWith(ListLimit(10))
        }

        // Queried from Realm in both modes, so the interval figures in the overview do not depend
        // on `items`.
        val focusList = queryFocuses(typeIndex, date, allTypeData)
        // Runs the same query twice, once for the summed seconds and once for the row count. Both
        // use -1 and the current time instead of the page's type and date.
        val totalSeconds = FocusQueries.queryFocus(
            -1,
            Date(),
            ArrayList(allTypeData.map { it.identity }),
            realm,
            false
        ).totalSeconds
        val totalTimes = FocusQueries.queryFocus(
            -1,
            Date(),
            ArrayList(allTypeData.map { it.identity }),
            realm,
            false
        ).count().toInt()
        val intervalTotalSeconds = focusList.sumOf { PieMillisSelector.ITEM_MILLIS.invoke(it) }

        val overviewData = INewStatisticView.OverviewData(
            titles = listOf(
                ResourceUtils.getString2(StringResources.focus_statistic_overview_total_time),
                ResourceUtils.getString2(StringResources.focus_statistic_overview_total_times),
                ResourceUtils.getString2(StringResources.focus_statistic_overview_time),
                ResourceUtils.getString2(StringResources.focus_statistic_overview_times)
            ),
            values = listOf(
                DateUtils2.formatDuration(TimeUnit.SECONDS.toMillis(totalSeconds)),
                Logger.formatNumber(totalTimes),
                DateUtils2.formatDuration(intervalTotalSeconds),
                Logger.formatNumber(focusList.size)
            )
        )

        val chartData = ChartData(
            ArrayList(),
            typeIndex,
            8,
            null,
            ArrayList(),
            title = ResourceUtils.getString2(
                StringResources.focus_statistic_card_top_layout_bar_title
            )
        )
        val blockListData = INewStatisticView.BlockListData(
            title = ResourceUtils.getString2(
                StringResources.focus_statistic_card_top_layout_calendar_title
            ),
            typeIndex = typeIndex,
            date = date,
            itemList = ArrayList()
        )

        // Only types 0 to 3 fill the chart and block list; any other index leaves both empty. Each
        // branch clears its lists first, because chartData and blockListData are reused objects.
        when (typeIndex) {
            0 -> {
                chartData.dataList.clear()
                chartData.dataList.addAll(StatisticsUtil.buildHourlyData(date, items.map {
                    // Each item becomes a TimeRecord whose length is end minus start in millis, so
                    // 10:00 to 10:30 gives 1,800,000.
                    TimeRecord(7, it.start, it.end.time - it.start.time, false)
                }).second)
                blockListData.itemList.clear()
                // Covers one day, from the start of `date` up to the start of the next day.
                BlockListUtils.fillBlockItems(
                    INewStatisticView.BlockListData.blockIntervalMillis(0),
                    DateUtils2.startOfDay(date).time,
                    DateUtils2.startOfNextDay(date).time,
                    items,
                    blockListData
                )
            }
            1 -> {
                chartData.dataList.clear()
                chartData.dateList.clear()

                val toSeriesData = ChartDateMillisMapper(chartData, tagIdentities, realm, 1)

                val weekStart = DateUtils2.startOfWeek(date)
                (0 until 7).map {
                    toSeriesData.invoke(Date(weekStart.time + TimeUnit.DAYS.toMillis(it.toLong())))
                }

                blockListData.itemList.clear()
                // Covers from the start of the week's first day to the start of the day after the
                // week ends.
                BlockListUtils.fillBlockItems(
                    INewStatisticView.BlockListData.blockIntervalMillis(1),
                    DateUtils2.startOfDay(DateUtils2.startOfWeek(date)).time,
                    DateUtils2.startOfNextDay(DateUtils2.endOfWeek(date)).time,
                    items,
                    blockListData
                )
            }
            2 -> {
                chartData.dataList.clear()
                chartData.dateList.clear()

                val toSeriesData = ChartDateMillisMapper(chartData, tagIdentities, realm, 0)

                val monthStart = DateUtils2.startOfMonth(date)
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = monthStart.time
                // Number of days in the month, for example 28 in a non-leap February or 31 in
                // January, so the loop below runs once per day.
                val monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                (0 until monthDays).map {
                    toSeriesData.invoke(Date(monthStart.time + TimeUnit.DAYS.toMillis(it.toLong())))
                }

                blockListData.itemList.clear()
                // Covers the whole month, from its first day's start to the start of the day after
                // its last day.
                BlockListUtils.fillBlockItems(
                    INewStatisticView.BlockListData.blockIntervalMillis(2),
                    DateUtils2.startOfDay(DateUtils2.startOfMonth(date)).time,
                    DateUtils2.startOfNextDay(DateUtils2.endOfMonth(date)).time,
                    items,
                    blockListData
                )
            }
            3 -> {
                chartData.dataList.clear()
                chartData.dateList.clear()

                val toSeriesData = ChartDateMillisMapper(chartData, tagIdentities, realm, 2)
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = date.time
                (0 until 12).map {
                    calendar[Calendar.MONTH] = it
                    toSeriesData.invoke(Date(calendar.timeInMillis))
                }

                blockListData.itemList.clear()
                // Covers the whole year, from the start of its first day to the start of the day
                // after its last day.
                BlockListUtils.fillBlockItems(
                    INewStatisticView.BlockListData.blockIntervalMillis(3),
                    DateUtils2.startOfDay(DateUtils2.startOfYear(date)).time,
                    DateUtils2.startOfNextDay(DateUtils2.endOfYear(date)).time,
                    items,
                    blockListData
                )
            }
        }

        return INewStatisticView.PageData(
            typeIndex,
            getPageCount(),
            date,
            overviewData,
            pieList?.let {
                // Wraps the pie items only when pieList is not null. A single-type page passes
                // null here.
                INewStatisticView.PieListData(
                    title = ResourceUtils.getString2(
                        StringResources.focus_statistic_card_top_layout_pie_title
                    ),
                    itemList = it
                )
            },
            chartData,
            blockListData
        )
    }

    /**
     * Looks up the focus rows for the given types in the range set by typeIndex and date, and
     * loads all of them with findAll.
     */
    fun queryFocuses(
        typeIndex: Int,
        date: Date,
        typeList: List<INewStatisticTypeItemData>
    ): RealmResults<Focus> = FocusQueries.queryFocus(
        typeIndex, date,
        ArrayList(typeList.map { it.identity }),
        realm,
        true
    ).findAll()

    fun refreshTagList() {
        val tagList = tags
        // The second argument is true when the selection holds as many tags as Realm stores in
        // total.
        getMvpView().updateTagList(tagList, tagList.size == realm.where(Tag::class.java).count().toInt())
    }

    /**
     * Delivered on the main thread by EventBus, because it touches the view and the page caches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun multipleSelectTagEvent(multipleSelectTagEvent: MultipleSelectTagEvent) {
        // Compared position by position, so the same tags in a different order count as a new
        // selection.
        val isTagListEquals =
            tags.size == multipleSelectTagEvent.tagList.size &&
            (0 until tags.size).all {
                tags[it] == multipleSelectTagEvent.tagList[it]
            }
        if (!isTagListEquals) {
            // Changed in place instead of replaced, because the base class was built with this
            // same list object.
            tags.clear()
            tags.addAll(multipleSelectTagEvent.tagList)
            // Every cached page was built for the old selection, so all caches are emptied before
            // the adapter refreshes.
            pageCaches.forEach { cache ->
                cache.clear()
            }
            (getMvpView() as AldaTiaActivity).refreshAdapter()
            refreshTagList()
        }
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // Closed after super.onPageDestroy runs. Any later query on this presenter would hit a
        // closed Realm and throw.
        realm.close()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        refreshTagList()
    }

}
