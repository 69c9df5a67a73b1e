/*
 * Holds one row's binding and the listener that the click handler reads. The init block sets the
 * row's layout to full parent width (-1) and wrap-content height (-2).
 */
package appoperation

import androidx.recyclerview.widget.RecyclerView
import binding.AppOperationBinding
import androidx.constraintlayout.widget.ConstraintLayout
import app.listener.AppOperationListener

class AppOperationViewHolder(
    val viewListener: AppOperationListener,
    val binding: AppOperationBinding
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
    init {
        (binding.root as ConstraintLayout).layoutParams = RecyclerView.LayoutParams(-1, -2)
    }
}
