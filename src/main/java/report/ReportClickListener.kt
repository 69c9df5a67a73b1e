/*
 * Serves the report screen's buttons with one listener class keyed by an action code. Codes 0 and
 * 1 clear the highlight on the current page's other chart, then post a ReportDataRunnable. Code 2
 * renders the current page's data layout to a bitmap and saves it with the share callback, but
 * only while the presenter is navigable. Code 3 goes back, and any other code opens the time-range
 * dialog.
 */
package report

import android.view.View
import app.core.ResourceUtils
import app.dialog.BottomListDialogFragment
import app.dialog.TextSelectData
import app.log.BitmapSaver
import app.log.SaveTask
import app.log.Logger
import app.log.ShareLauncher
import app.res2.ResourceIds
import app.res2.StringResources
import com.solviria.offscreen.report.ReportActivity
import com.solviria.offscreen.view.chart.DurationChartView
import app.pro.ProState

class ReportClickListener(
    private val activity: ReportActivity, private val action: Int // 3返回, 4选范围
) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = activity
        val action = action
        when (action) {
            0, 1 -> {
                val otherChart =
                    activity.getCurrentPageView().findViewById<View?>(ResourceIds.report_item_view_other_chart)
                if (otherChart is DurationChartView) otherChart.highlightValue(
                    null, false
                )
                // Posting the runnable, rather than running it here, puts the capture after this
                // click returns, so it comes after the highlight is cleared.
                view.post(ReportDataRunnable(activity, action))
            }

            2 -> {
                val presenter = activity.getReportPresenter()
                if (presenter.isNavigable()) {
                    // The !! throws if the current page has no data layout view, and the cast
                    // needs the presenter's view to be a ReportActivity.
                    val dataLayout = (presenter.mvpView as ReportActivity).getCurrentPageView()
                        .findViewById<View?>(ResourceIds.report_item_view_data_layout)!!
                    val bmp = Logger.viewToBitmap(dataLayout)
                    BitmapSaver.saveBitmapWithCallback(bmp, false, ShareLauncher.INSTANCE)
                }
            }

            3 -> activity.onBackPressed()
            else -> { // TIME_RANGE (Action 4)
                val factory = BottomListDialogFragment.FACTORY
                val selectedIndex = activity.getReportPresenter().selectedRange

                // 专业版状态
                val isPro = ProState.isPro

                // 构建选项
                val ids = intArrayOf(
                    StringResources.report_range_daily,
                    StringResources.report_range_weekly,
                    StringResources.report_range_monthly,
                    StringResources.report_range_yearly
                )
                // Example: with isPro false and selectedRange 2, the four items come out as
                // (selected, locked) = (false, false), (false, true), (true, true), (false, true).
                val items = ids.mapIndexed { index, resId ->
                    val text = ResourceUtils.getString2(resId)
                    // 如果不是 Pro 且不是第一个选项(日报)，则锁定
                    val isLocked = !isPro && index != 0
                    TextSelectData(selectedIndex == index, isLocked, text, 4)
                }

                val title = ResourceUtils.getString2(StringResources.report_range_title)
                val dialog = factory.newListDialog(title, items)

                // SaveTask receives the same isPro value and item list that built the dialog.
                dialog.itemListener = SaveTask(
                    isPro, items, activity
                )
                // The tag "timeRange" names this dialog in the fragment manager.
                dialog.show(activity.getSupportFragmentManager(), "timeRange")
            }
        }
    }
}
