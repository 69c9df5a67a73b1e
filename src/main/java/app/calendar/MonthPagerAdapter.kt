/*
 * Pages through months by asking the presenter for the page at each position. It copies that
 * page's day list into the row holder, then redraws the holder's inner RecyclerView.
 */
package app.calendar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.compat2.CompatHelper

class MonthPagerAdapter(
    @JvmField val presenter: CalendarPresenter,
    @JvmField val itemClickListener: CompatHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A fixed, very large count makes the pager practically endless. The presenter's getPage turns
     * each position into a page.
     */
    override fun getItemCount() = 100000

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as CalendarRowViewHolder
        val monthData = presenter.getPage(position)

        val days = vh.days
        days.clear()
        vh.monthData = monthData
        days.addAll(monthData.dailyList)

        (vh.itemView as RecyclerView).adapter?.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val recyclerView = RecyclerView(parent.context, null)
        return CalendarRowViewHolder(recyclerView, itemClickListener)
    }
}
