/*
 * setupView passes each record to bindRow along with its row and the ids of that row's title and
 * message views. bindRow hides the row when the record is null; otherwise it fills the row and, if
 * asked, fades it in. After both rows, the quote view is looked up in the container and shown only
 * when both records are null. A view missing from the layout is simply skipped.
 */
package focus

import android.view.View
import android.widget.TextView
import app.log.DateUtils2
import app.res2.ResourceIds
import app.statistic.model.TimeRecord
import binding.TimeLineLayoutBinding

/** Fills the timeline header: the two latest records, or the quote when there is none. */
object TimelineAdapter {

    fun setupView(item1: TimeRecord?, item2: TimeRecord?, animate: Boolean, binding: TimeLineLayoutBinding) {
        bindRow(item1, binding.panelLayout, ResourceIds.fragment_home_time_line_first_title, ResourceIds.fragment_home_time_line_first_msg, animate)
        bindRow(item2, binding.rowView, ResourceIds.fragment_home_time_line_second_title, ResourceIds.fragment_home_time_line_second_msg, animate)
        binding.container.findViewById<View>(ResourceIds.fragment_home_time_line_quote)?.visibility =
            if (item1 == null && item2 == null) View.VISIBLE else View.GONE
    }

    private fun bindRow(record: TimeRecord?, row: View, titleId: Int, msgId: Int, animate: Boolean) {
        if (record == null) {
            row.visibility = View.GONE
            return
        }
        row.visibility = View.VISIBLE
        row.findViewById<TextView>(titleId)?.text = record.title ?: ""
        row.findViewById<TextView>(msgId)?.text =
            DateUtils2.formatTime(record.startDate) + " · " + DateUtils2.formatDuration(record.durationMillis)
        // With animate set, the row starts fully transparent and fades to opaque over 300 ms.
        // Without it, the row's alpha is not touched.
        if (animate) {
            row.alpha = 0f
            row.animate().alpha(1f).setDuration(300).start()
        }
    }
}
