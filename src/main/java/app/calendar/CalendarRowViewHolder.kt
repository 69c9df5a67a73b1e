/*
 * A ViewHolder whose item view is itself a RecyclerView, laid out as a 7-column grid with
 * horizontal and vertical dividers and a MultiItemAdapter bound to this holder. monthData is
 * lateinit and must be assigned before it is read, while days is a list the holder owns. Each
 * divider setup throws IllegalArgumentException when its drawable resource is missing.
 */
package app.calendar

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.compat2.CompatHelper
import app.core.ResourceUtils
import app.res2.DrawableRes
import app.timeline.MultiItemAdapter

class CalendarRowViewHolder(
    recyclerView: RecyclerView,
    val itemClickListener: CompatHelper
) : RecyclerView.ViewHolder(recyclerView) {
    lateinit var monthData: CalendarPage
    val days = ArrayList<CalendarDailyData?>()

    init {
        DividerItemDecoration(
            recyclerView.context,
            LinearLayoutManager.HORIZONTAL
        ).apply {
            setDrawable(
                ResourceUtils.getDrawable(DrawableRes.calendar_recycler_view_x_divider)
                    ?: throw IllegalArgumentException("Drawable cannot be null.")
            )
        }.let((recyclerView::addItemDecoration))

        DividerItemDecoration(
            recyclerView.context,
            LinearLayoutManager.VERTICAL
        ).apply {
            setDrawable(
                ResourceUtils.getDrawable(DrawableRes.calendar_recycler_view_y_divider)
                    ?: throw IllegalArgumentException("Drawable cannot be null.")
            )
        }.let((recyclerView::addItemDecoration))

        // The -1 values are MATCH_PARENT, so the grid fills its parent in both directions.
        recyclerView.layoutParams = RecyclerView.LayoutParams(-1, -1)
        recyclerView.adapter = MultiItemAdapter(this, 1)
        // A fixed size, no nested scrolling and no overscroll keep the grid static inside its
        // page, so only the outer pager scrolls.
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // 每行 7 天
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 7)
    }
}
