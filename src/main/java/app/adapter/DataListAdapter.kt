/*
 * Backs a RecyclerView with one shared, mutable item list. replaceData swaps the whole list and
 * redraws every row.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class DataListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val items = ArrayList<Any>()

    @JvmField
    var handler: ItemListener? = null

    final override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listener = app.timeline.ActionClickListener(this, holder, position)
        val view = holder.itemView
        view.setOnClickListener(listener)
        // Each bind attaches new click and long-click listeners that capture this adapter, the
        // holder and the bound position.
        view.setOnLongClickListener(ItemLongClickListener(this, holder, position))
    }

    open fun replaceData(newDataList: List<Any>) {
        items.clear()
        items.addAll(newDataList)
        notifyDataSetChanged()
    }
}
