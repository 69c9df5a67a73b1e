package app.adapter

import androidx.recyclerview.widget.RecyclerView

/** Told when a row of a DataListAdapter is clicked, with the row's holder and item. */
fun interface ItemListener {
    fun onItemBound(holder: RecyclerView.ViewHolder, item: Any)
}
