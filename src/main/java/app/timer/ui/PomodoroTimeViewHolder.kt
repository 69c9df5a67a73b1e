/*
 * Wraps a bound Pomodoro tick item and gives its root ConstraintLayout RecyclerView params of
 * wrap-content width and match-parent height.
 */
package app.timer.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.cardview.AppAdapterHolder

class PomodoroTimeViewHolder(
    val binding: AppAdapterHolder
) : RecyclerView.ViewHolder(binding.primary as ConstraintLayout) {
    init {
        (binding.primary as ConstraintLayout).setLayoutParams(RecyclerView.LayoutParams(-2, -1))
    }
}
