/*
 * Wraps a GuideBinding's FrameLayout root as a RecyclerView row that fills the parent's width at a
 * fixed height.
 */
package app.timeline

import android.view.ViewGroup
import android.widget.FrameLayout
import binding.GuideBinding
import app.core.ResourceUtils
import app.res2.DimenIds
import androidx.recyclerview.widget.RecyclerView

class TimelineViewHolder(val binding: GuideBinding) :
    RecyclerView.ViewHolder(binding.root as FrameLayout) {

    /**
     * The params are set at construction, so each row has the item height dimension before any
     * binding.
     */
    init {
        (binding.root as FrameLayout).layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ResourceUtils.getDimensionPixelSize2(DimenIds.time_line_operation_item_height)
        )
    }

}
