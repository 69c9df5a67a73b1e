package app.statistic4

import android.content.Intent
import android.view.View
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.report.ReportActivity

class ScreenTimeClickListener(
    val activity: ScreenTimeStatisticActivity,
    val clickType: Int
) : View.OnClickListener {
    /**
     * clickType 0 shares the page (or offers the upgrade); any other value opens the report for the
     * presenter's current type index.
     */
    override fun onClick(v: View) {
        when (clickType) {
            0 -> activity.getStatisticPresenter().showUpgradeOrShare()
            else -> {
                val timeRange =
                    activity.getStatisticPresenter().type
                val intent = Intent(activity, ReportActivity::class.java)
                intent.putExtra("timeRange", timeRange)
                activity.startActivity(intent)
            }
        }
    }
}
