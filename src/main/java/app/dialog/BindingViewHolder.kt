package app.dialog

import app.binding.ItemBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the whole binding so bind code can reach each child view.
 */
class BindingViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)
