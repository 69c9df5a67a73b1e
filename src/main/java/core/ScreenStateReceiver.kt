package core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.data.DataManager
import app.event.ScreenOffEvent
import app.event.ScreenOnEvent
import org.greenrobot.eventbus.EventBus

/**
 * OffScreenService's runtime receiver of SCREEN_ON, SCREEN_OFF and USER_PRESENT: screen changes
 * go out as events, an unlock asks DataManager for an update.
 */
class ScreenStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> EventBus.getDefault().post(ScreenOnEvent())
            Intent.ACTION_SCREEN_OFF -> EventBus.getDefault().post(ScreenOffEvent())
            Intent.ACTION_USER_PRESENT -> DataManager.instance.requestUpdate()
        }
    }
}
