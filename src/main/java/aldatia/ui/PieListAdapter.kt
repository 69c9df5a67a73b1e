/*
 * Adapter for the per-tag pie list. It shows one bound row per PieItemData, or three placeholder
 * rows while the list is empty. Callers fill pieItems and colorIndexes position by position and
 * set totalDuration, selectedIndex and maxValue before telling the adapter that the data changed.
 */
package aldatia.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceUtils
import app.res2.DimenIds
import app.res2.LayoutRes
import app.statistic.EmptyItemViewHolder
import binding.CreateTagBinding
import app.util.bindPieItem
import com.solviria.offscreen.newStatistic.INewStatisticView

class PieListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val pieItems = ArrayList<INewStatisticView.PieItemData>()

    /**
     * Read with the same position as pieItems, so it must have at least as many entries.
     */
    val colorIndexes = ArrayList<Int>()

    var totalDuration: Long = 0

    var selectedIndex = 0

    var maxValue: Int = Int.MAX_VALUE - 1

    override fun getItemCount(): Int {
        // An empty list still shows three placeholder rows, and getItemViewType marks them as type
        // 1.
        return if (pieItems.isEmpty()) 3 else pieItems.size
    }

    override fun getItemViewType(position: Int): Int = if (pieItems.isEmpty()) {
        1
    } else {
        0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows have nothing to bind.
        if (pieItems.isEmpty()) {
            return
        }
        holder as PieItemViewHolder
        val binding = holder.binding
        bindPieItem(
            binding, totalDuration, colorIndexes[position], pieItems[position],
            selectedIndex, maxValue
        )
        // Only the first row gets the top padding. Other rows are set back to 0 because holders
        // are reused at new positions.
        holder.itemView.setPadding(
            holder.itemView.paddingLeft,
            if (position == 0) {
                ResourceUtils.getDimensionPixelSize2(DimenIds.app_statistic_list_top_padding)
            } else {
                0
            },
            holder.itemView.paddingRight,
            holder.itemView.paddingBottom
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val binding = CreateTagBinding.inflate(LayoutInflater.from(parent.context))
            PieItemViewHolder(binding)
        } else {
            // Inflated without a parent, so list layout params are set by hand below.
            val view = LayoutInflater.from(parent.context).inflate(
                LayoutRes.focus_statistic_tag_list_empty_item_view,
                null
            )
            val viewHolder = EmptyItemViewHolder(view)
            viewHolder.itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            viewHolder
        }
    }

}
