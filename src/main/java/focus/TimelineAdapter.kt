package focus

import android.view.View
import android.widget.TextView
import app.log.DateUtils2
import app.statistic.model.TimeRecord
import binding.TimeLineLayoutBinding

/** Fills the timeline header: the two latest records, or the quote when there is none. */
object TimelineAdapter {

    fun setupView(item1: TimeRecord?, item2: TimeRecord?, animate: Boolean, binding: TimeLineLayoutBinding) {
        bindRow(item1, binding.firstLayout, binding.firstTitle, binding.firstMsg, animate)
        bindRow(item2, binding.secondLayout, binding.secondTitle, binding.secondMsg, animate)
        binding.quoteView.visibility = if (item1 == null && item2 == null) View.VISIBLE else View.GONE
    }

    private fun bindRow(record: TimeRecord?, row: View, title: TextView, msg: TextView, animate: Boolean) {
        if (record == null) {
            row.visibility = View.GONE
            return
        }
        row.visibility = View.VISIBLE
        title.text = record.title ?: ""
        msg.text = DateUtils2.formatTime(record.startDate) + " · " + DateUtils2.formatDuration(record.durationMillis)
        if (animate) {
            row.alpha = 0f
            row.animate().alpha(1f).setDuration(300).start()
        }
    }
}
