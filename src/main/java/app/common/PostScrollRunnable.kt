package app.common

import android.os.Message
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.newstatistic.ui.NewStatisticActivity
import app.newstatistic.ui.NewStatisticPresenter
import binding.TimelineBinding

/**
 * Work posted to the main thread once a list or a pager has new data; kind picks what it does.
 * 1: the timeline screen (target its TimelineBinding, data the list just shown) scrolls to the
 * last row, so today's timeline opens at the latest entry.
 * 12: a statistic page loaded in the background (target the NewStatisticPresenter, data the
 * message whose arg1 is the page position) is bound again in the activity's pager.
 */
class PostScrollRunnable(val kind: Int, val target: Any?, data: Any?) : Runnable {

    /** Read at once: the handler recycles its message after handleMessage returns. */
    private val position = if (data is Message) data.arg1 else -1
    private val size = if (data is List<*>) data.size else 0

    override fun run() {
        when (kind) {
            1 -> {
                val binding = target as TimelineBinding
                if (size > 0) {
                    (binding.recyclerView as RecyclerView).scrollToPosition(size - 1)
                }
            }
            12 -> {
                val presenter = target as NewStatisticPresenter
                val activity = presenter.getMvpView() as? NewStatisticActivity ?: return
                (activity.binding.pager as ViewPager2).adapter?.notifyItemChanged(position)
            }
        }
    }
}
