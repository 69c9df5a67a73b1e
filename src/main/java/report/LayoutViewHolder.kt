package report

import E0.W_2
import E0.l0_2
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ChooseTimerBinding

class LayoutViewHolder(val binding: ChooseTimerBinding) :
    l0_2(binding.rootLayout as ConstraintLayout) {
    init {
        // The root's layout params are replaced once, when the holder is created.
        binding.rootLayout.layoutParams = W_2(-1, -1)
    }
}
