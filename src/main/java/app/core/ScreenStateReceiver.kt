package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus

/** Registered at runtime by OffScreenService; posts the screen turning on or off as events. */
class ScreenStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> EventBus.getDefault().post(ScreenOnEvent())
            Intent.ACTION_SCREEN_OFF -> EventBus.getDefault().post(ScreenOffEvent())
        }
    }
}
