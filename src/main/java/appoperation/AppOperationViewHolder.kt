package appoperation

import E0.W_2
import E0.l0_2
import J.AppOperationBinding
import androidx.constraintlayout.widget.ConstraintLayout
import u4.AppOperationListener

class AppOperationViewHolder(
    val viewListener: AppOperationListener,
    val binding: AppOperationBinding
) : l0_2(binding.root as ConstraintLayout) {
    /**
     * Every row root gets the same layout params when its holder is built.
     */
    init {
        (binding.root as ConstraintLayout).layoutParams = W_2(-1, -2)
    }
}
