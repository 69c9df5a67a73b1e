package launch

import android.content.Intent
import app.core.PageManager
import com.solviria.offscreen.base.page.HandleIntentActivity
import com.solviria.offscreen.base.page.PageId

object PendingIntentLauncher {
    // Pages that notifications open, started by name with the notification's extras.
    private val pages = mapOf(
        PageId.PAGE_ID_REPORT to "com.solviria.offscreen.report.ReportActivity"
    )

    /**
     * Opens the page that the last notification tap asked for (HandleIntentActivity.destPageId)
     * above the top page, then clears the request so that it runs once. With no page open, or no
     * known target, nothing is started.
     */
    @JvmStatic
    fun launchPendingIntent() {
        val topPage = PageManager.getTopPage() ?: return
        val className = pages[HandleIntentActivity.destPageId]
        val extras = HandleIntentActivity.extras
        HandleIntentActivity.destPageId = PageId.INVALID_PAGE_ID
        HandleIntentActivity.extras = null
        if (className != null) {
            val intent = Intent().setClassName(topPage, className)
            if (extras != null) intent.putExtras(extras)
            topPage.startActivity(intent)
        }
    }
}
