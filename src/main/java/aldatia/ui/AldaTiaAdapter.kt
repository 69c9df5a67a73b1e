/*
 * Feeds a RecyclerView with full-size pages, one for each item in the CountDownHolder. Each page
 * is a vertically scrolling wrapper around a statistic item view. At bind time that view gets the
 * item's PageData and the adapter's current pro-mask flag.
 */
package aldatia.ui

import android.view.View
import android.view.ViewGroup
import app.adapter.SimpleViewHolder
import app.data.CountDownHolder
import app.log.Logger
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.newStatistic.INewStatisticView

class AldaTiaAdapter(private val dataSource: CountDownHolder) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only at bind time, so a change reaches pages already on screen only once they are bound
     * again.
     */
    @JvmField
    var showProMask = false
    override fun getItemCount(): Int {
        return dataSource.getCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders always wrap a AldaTiaItemScrollView, as built in onCreateViewHolder.
        val scrollView = holder.itemView as AldaTiaItemScrollView
        val showProMask = this.showProMask
        val item = dataSource.getItem(position) as INewStatisticView.PageData
        scrollView.itemView.setData(item)
        scrollView.itemView.setShowProMask(showProMask)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.log("TEST_LIMIT", "onCreateViewHolder")
        val view: View = AldaTiaItemScrollView(parent.context)
        // -1 is MATCH_PARENT for both width and height, so each page fills the list.
        view.layoutParams = RecyclerView.LayoutParams(-1, -1)
        return SimpleViewHolder(view)
    }

}
