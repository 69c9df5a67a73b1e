/*
 * Opens AppStatisticActivity for one package when a view is clicked. The package name, time range
 * and page position go in as intent extras, and the launch starts from the current top page.
 */
package aldatia.ui

import android.content.Intent
import android.view.View
import app.core.PageManager
import com.solviria.offscreen.newStatistic.app.AppStatisticActivity

class AppStatisticClickListener(val packageName: String, val timeRange: Int, val pagePosition: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val topPage = PageManager.getTopPage()
        // With no top page there is nothing to start the activity from, so the click is ignored.
        topPage ?: return
        val intent = Intent(topPage, AppStatisticActivity::class.java)
        intent.putExtra("pkgName", packageName)
        intent.putExtra("timeRange", timeRange)
        intent.putExtra("pagePosition", pagePosition)
        topPage.startActivity(intent)
    }

}
