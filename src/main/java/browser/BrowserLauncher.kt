package browser

import android.content.Context
import android.content.Intent
import android.text.TextUtils

object BrowserLauncher {
    // WebViewActivity, started by name: it shows the page with JavaScript disabled.
    private const val WEB_VIEW_ACTIVITY = "com.solviria.offscreen.web.WebViewActivity"

    /**
     * Opens the url in the in-app web view.
     */
    @JvmStatic
    fun open(url: String, context: Context) {
        val intent = Intent().setClassName(context, WEB_VIEW_ACTIVITY).putExtra("bundle_load_url", url)
        context.startActivity(intent)
    }

    /**
     * True for the close-main-page broadcast, which asks for a restore once the main page is gone.
     */
    @JvmStatic
    fun isRestoreIntent(intent: Intent): Boolean {
        return TextUtils.equals(intent.action, "action.CLOSE_MAIN_PAGE_ACTION")
    }
}
