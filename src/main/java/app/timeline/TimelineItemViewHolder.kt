/*
 * Holds one row's bound views and gives its root full-width, wrap-content params, because the
 * adapter inflates rows without a parent.
 */
package app.timeline

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import binding.TimelineBinding

class TimelineItemViewHolder(val binding: TimelineBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
    init {
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
