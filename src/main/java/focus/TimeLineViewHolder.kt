/*
 * Header row of the focus list: full width with a top margin, titled with the timeline page title.
 */
package focus

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceUtils
import res.R
import binding.TimeLineLayoutBinding

class TimeLineViewHolder(val binding: TimeLineLayoutBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
    init {
        val layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Setting the margin on these params applies it when the row is laid out in the
        // RecyclerView.
        layoutParams.topMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.focus_time_line_layout_top_margin)
        binding.rootLayout.layoutParams = layoutParams
        binding.titleView.text = ResourceUtils.getString2(R.string.time_line_page_title)
    }
}
