/*
 * Wraps the frame root of a HomeLayoutBinding as a RecyclerView item, with its width and height
 * set to -1 (MATCH_PARENT).
 */
package report

import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import binding.HomeLayoutBinding
import app.home.frameRoot

class FrameViewHolder(
    val binding: HomeLayoutBinding
) : RecyclerView.ViewHolder(binding.frameRoot) {
    init {
        binding.frameRoot.layoutParams = RecyclerView.LayoutParams(-1, -1)
    }
}
