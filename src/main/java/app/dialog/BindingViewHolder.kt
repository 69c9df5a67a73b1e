/*
 * Holds a RecyclerView row together with the view binding for its views.
 */
package app.dialog

import androidx.viewbinding.ViewBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
