/*
 * Long-press handler that passes the holder's current adapter position and the adapter's live item
 * list to ListUtils.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.ListUtils

class ItemLongClickListener(
    @JvmField val adapter: DataListAdapter,
    @JvmField val holder: RecyclerView.ViewHolder,
    position: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val workList = adapter.items
        // getAdapterPosition gives the row's position now, not the position it had when the
        // listener was built.
        ListUtils.handleItemLongClick(holder.getAdapterPosition(), workList)
        // Returning false marks the long click as not consumed.
        return false
    }
}
