/*
 * Wraps the root of a ChooseTimerBinding as a RecyclerView item, with its width and height set to
 * -1 (MATCH_PARENT).
 */
package report

import androidx.recyclerview.widget.RecyclerView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ChooseTimerBinding

class LayoutViewHolder(val binding: ChooseTimerBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.layoutParams = RecyclerView.LayoutParams(-1, -1)
    }
}
