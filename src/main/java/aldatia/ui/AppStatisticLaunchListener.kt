/*
 * On tap, opens the app statistics list for the given pie items, time range and page position. It
 * starts from the item view's context, which must be an Activity.
 */
package aldatia.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.solviria.offscreen.focus.statistic.AldaTiaItemView
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.newStatistic.app.list.AppStatisticListActivity

class AppStatisticLaunchListener(
    private val timeRange: Int,
    private val pagePosition: Int,
    private val itemList: List<INewStatisticView.PieItemData>,
    private val itemView: AldaTiaItemView,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Copied into an ArrayList because putParcelableArrayListExtra accepts only that type.
        val list = ArrayList(itemList)
        val activity = itemView.context as Activity
        val intent = Intent(activity, AppStatisticListActivity::class.java)
        intent.putParcelableArrayListExtra("pieItemList", list)
        intent.putExtra("timeRange", timeRange)
        intent.putExtra("pagePosition", pagePosition)
        activity.startActivity(intent)
    }
}
