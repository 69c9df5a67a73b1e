package app.dialog

import app.binding.ItemBinding
import app.ui.ItemViewHolder

/**
 * Keeps the whole binding so bind code can reach each child view.
 */
class BindingViewHolder(val binding: ItemBinding) : ItemViewHolder(binding.root)
