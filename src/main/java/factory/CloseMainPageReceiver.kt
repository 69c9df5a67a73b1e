package factory

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the in-app "action.CLOSE_MAIN_PAGE_ACTION" broadcast and hands its intent to the main
 * page, which keeps it for onDestroy (where a restore starts from it) and closes.
 */
class CloseMainPageReceiver(val onClose: (Intent?) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        onClose(intent)
    }
}
