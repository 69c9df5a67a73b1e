package factory

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.solviria.offscreen.main.MainActivity

/**
 * Receives the in-app "action.CLOSE_MAIN_PAGE_ACTION" broadcast: keeps the intent for onDestroy,
 * which starts the restore from it, and closes the main page.
 */
class CloseMainPageReceiver(val activity: MainActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        activity.launchIntent = intent
        activity.finish()
    }
}
