package report

import E0.W_2
import E0.l0_2
import android.widget.FrameLayout
import binding.HomeLayoutBinding

class FrameViewHolder(
    val binding: HomeLayoutBinding
) : l0_2(binding.frameRoot as FrameLayout) {
    init {
        // The root's layout params are replaced once, when the holder is created.
        binding.frameRoot.layoutParams = W_2(-1, -1)
    }
}
