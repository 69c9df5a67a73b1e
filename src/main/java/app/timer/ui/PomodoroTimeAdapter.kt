/*
 * Feeds the tick strip of the Pomodoro picker, with one inflated item per stored value. Each
 * item's row height is set from that value. The constructor copies each DurationSelector's value
 * into items, and dataList exposes that same list so it can be changed in place and rebound.
 */
package app.timer.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.res2.LayoutRes
import app.res2.ResourceIds
import androidx.recyclerview.widget.RecyclerView
import app.ui.cardview.AppAdapterHolder
import app.util4.AppUtils

class PomodoroTimeAdapter(
    val itemWidth: Int,
    dataList: List<DurationSelector>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list of pixel heights, one per position. getItemCount follows its size.
     */
    val items = ArrayList<Int>()

    /** The tick heights under the name the picker refreshes them by. */
    val dataList: ArrayList<Int>
        get() = items

    init {
        items.addAll(dataList.map { it.value })
        // Notifying here is harmless: no RecyclerView is attached yet during construction.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        recyclerDataHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = recyclerDataHolder as PomodoroTimeViewHolder
        val the_value: Int = items[position]
        val binding: AppAdapterHolder = holder.binding
        val view = binding.secondary as View
        val layoutParams = view.layoutParams
        // The stored value is used directly as a height in pixels, so a value of 120 makes the
        // view 120 px tall.
        layoutParams.height = the_value
        view.setLayoutParams(layoutParams)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.pomodoro_choose_time_item_view, null, false)
        // id tracks the view looked up last, so when a lookup returns null the error names that
        // missing view.
        var id: Int = ResourceIds.pomodoro_choose_time_item_view_bottom_guide_line
        // Three views must all be found in turn. On the first miss the chain falls through to the
        // throw below.
        val primary_guide_line = AppUtils.findChildById(view, ResourceIds.pomodoro_choose_time_item_view_bottom_guide_line) as Guideline?
        if (primary_guide_line != null) {
            id = ResourceIds.pomodoro_choose_time_item_view_horizontal
            val secondary_guide_line = AppUtils.findChildById(view, ResourceIds.pomodoro_choose_time_item_view_horizontal)
            if (secondary_guide_line != null) {
                id = ResourceIds.pomodoro_choose_time_item_view_vertical
                val v_line = AppUtils.findChildById(view, ResourceIds.pomodoro_choose_time_item_view_vertical)
                if (v_line != null) {
                    val binding = AppAdapterHolder(view as ConstraintLayout, secondary_guide_line, v_line)
                    val layoutParams = secondary_guide_line.layoutParams
                    // Only this second view's width is sized here, to the itemWidth given to the
                    // adapter.
                    layoutParams.width = itemWidth
                    secondary_guide_line.setLayoutParams(layoutParams)
                    return PomodoroTimeViewHolder(binding)
                }
            }
        }
        val missingId = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
