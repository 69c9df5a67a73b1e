package app.timer.ui

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ItemViewHolder
import app.ui.LayoutParams
import app.ui.cardview.AppAdapterHolder

class PomodoroTimeViewHolder(
    val binding: AppAdapterHolder
) : ItemViewHolder(binding.primary as ConstraintLayout) {
    /**
     * The root was inflated without a parent, so it has no layout params until set here.
     */
    init {
        (binding.primary as ConstraintLayout).setLayoutParams(LayoutParams(-2, -1))
    }
}
