package report

import android.view.View
import app.log.BitmapSaver
import app.log.Logger
import app.log.ShareLauncher
import app.res2.ResourceIds
import com.solviria.offscreen.report.ReportActivity

class ReportDataRunnable(
    private val activity: ReportActivity, private val action: Int
) : Runnable {
    override fun run() {
        val activity = activity
        // Action 0 only saves the bitmap, while any other value saves it with ShareLauncher.INSTANCE as
        // the callback, the same as action 2.
        val isShare = action != 0

        val presenter = activity.getReportPresenter()

        // If the presenter is not navigable, nothing is captured or saved.
        if (presenter.isNavigable()) {
            val dataLayout = (presenter.mvpView as ReportActivity).getCurrentPageView()
                .findViewById<View?>(ResourceIds.report_item_view_data_layout)!!
            val bmp = Logger.viewToBitmap(dataLayout)

            if (isShare) {
                BitmapSaver.saveBitmapWithCallback(bmp, false, ShareLauncher.INSTANCE)
            } else {
                BitmapSaver.saveBitmap(bmp)
            }
        }
    }
}
