/*
 * Holds one pie list row binding and makes the row span the full list width with its height fitted
 * to the content.
 */
package aldatia.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.CreateTagBinding

class PieItemViewHolder(val binding: CreateTagBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Set here because the adapter inflates this binding without a parent, so the root has no
        // list layout params of its own.
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

}
