package statistic

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SimpleViewHolder
import app.data.CountDownHolder
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView

/**
 * The pages of the per-app statistic screen: each page is an AppStatisticItemView (chart, figures,
 * the app limit and always-allow rows) bound to the presenter's data for its position.
 */
class AppStatisticPageAdapter(private val dataSource: CountDownHolder) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var showProMask = false
    override fun getItemCount(): Int {
        return dataSource.getCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders always wrap an AppStatisticItemView, as built in onCreateViewHolder.
        val itemView = holder.itemView as AppStatisticItemView
        itemView.setData(dataSource.getItem(position) as INewStatisticView.PageData)
        itemView.showProMask = showProMask
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The page's context is the activity: the limit row opens its dialog in the activity's
        // fragment manager.
        val view: View = AppStatisticItemView(parent.context, null)
        view.layoutParams = RecyclerView.LayoutParams(-1, -1)
        return SimpleViewHolder(view)
    }

}
