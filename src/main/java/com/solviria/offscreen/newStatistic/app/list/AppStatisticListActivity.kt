/*
 * Shows a list of per-app pie statistics that arrive through the launching Intent. createPresenter
 * reads the time range, page position and item list from the Intent into an AppStatisticPresenter.
 * onCreateInternal1 then inflates the layout, checks that its required views exist, and fills a
 * PieListAdapter from the values it reads back through the presenter property. Rows, per-row
 * colors and the summed total all come from that one item list.
 */
package com.solviria.offscreen.newStatistic.app.list

import android.os.Bundle
import com.solviria.offscreen.newStatistic.INewStatisticView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.statistic.list.AppStatisticPresenter
import app.statistic.list.AppStatisticListView
import app.ui.cardview.AppAdapterHolder
import aldatia.ui.PieListAdapter
import aldatia.ui.PieMillisSelector
import com.google.android.material.appbar.AppBarLayout
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import app.core.ResourceUtils
import mvp.Presenter
import app.focus.click.ColorPalette
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds

class AppStatisticListActivity : BaseMvpActivity(), AppStatisticListView {
    lateinit var binding: AppAdapterHolder

    override fun createPresenter(): Presenter {
        // 尝试从 Intent 中获取参数
        val timeRange = intent.getIntExtra("timeRange", 0)
        // When the Intent lacks "pagePosition", this fixed default is used instead, and it later
        // becomes the adapter's maxValue.
        val pagePosition = intent.getIntExtra("pagePosition", 2147483646)

        // A missing list becomes an empty one, so the adapter shows no rows and its total duration
        // is 0.
        val pieItemList: ArrayList<INewStatisticView.PieItemData> = intent.getParcelableArrayListExtra<INewStatisticView.PieItemData>("pieItemList")
            ?: arrayListOf()

        return AppStatisticPresenter(pieItemList, timeRange, pagePosition)
    }

    override fun createPageId() : PageId {
        return PageId(37)
    }

    /**
     * Each required child is looked up in turn, and missingId is moved to the view being checked
     * first. If a lookup fails, control falls through to the throw at the end, which names that
     * view. On success the method returns early.
     */
    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_app_statistic_list, null, false)
        var missingId = ResourceIds.app_statistic_list_app_bar
        if (ViewBindings.findChildViewById<AppBarLayout>(view, missingId) != null) {
            missingId = ResourceIds.app_statistic_list_recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
            if (recyclerView != null) {
                val layout = view as LinearLayout
                binding = AppAdapterHolder(19, layout, recyclerView)
                setContentView(layout)
                val listView = binding.secondary as RecyclerView
                listView.setLayoutManager(LinearLayoutManager(this))

                val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
                // A missing divider drawable stops setup with an IllegalArgumentException instead
                // of leaving the list without dividers.
                decoration.setDrawable(
                    ResourceUtils.getDrawable(DrawableRes.app_statistic_list_y_divider)
                        ?: throw IllegalArgumentException("Drawable cannot be null.")
                )

                listView.addItemDecoration(decoration)
                listView.adapter = PieListAdapter().also {
                    val listPresenter = presenter as AppStatisticPresenter
                    val timeRange = listPresenter.timeRange
                    val pagePosition = listPresenter.pagePosition
                    val pieItemList = listPresenter.pieItemList
                    // The time range becomes the adapter's selected index, and the page position
                    // becomes its maxValue.
                    it.selectedIndex = timeRange
                    it.maxValue = pagePosition

                    val colorList = it.colorIndexes
                    colorList.clear()
                    // one palette color per item, wrapping around the palette
                    val size = pieItemList.size
                    // ColorPalette.selectedIndex picks which palette is used.
                    val colorArray = ColorPalette.colors[ColorPalette.selectedIndex]
                    val colors = ArrayList<Int>()
                    for (i in 0 until size) {
                        // With a 5-color palette and 7 items, items 5 and 6 take palette colors 0
                        // and 1.
                        colors.add(colorArray[i % colorArray.size])
                    }
                    colorList.addAll(colors)

                    // The total is the sum of what PieMillisSelector returns for each item. For
                    // example, items of 60000 and 30000 give 90000.
                    var total = 0L
                    for (item in pieItemList) {
                        total += (PieMillisSelector.INSTANCE.invoke(item) as Number).toLong()
                    }
                    it.totalDuration = total

                    // The old rows are replaced and the adapter is notified once, after the colors
                    // and total are already set.
                    val dataList = it.pieItems
                    dataList.clear()
                    dataList.addAll(pieItemList)
                    it.notifyDataSetChanged()
                }
                return
            }
        }
        // This is reached only when a lookup failed, and missingId still holds that view's ID.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
