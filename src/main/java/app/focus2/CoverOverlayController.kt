package app.focus2

import android.content.Context
import app.common.AppUtils2
import app.core.PageManager
import app.data.Clock
import com.solviria.offscreen.notification.cover.NotifyCoverActivity
import io.realm.Realm
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * OffScreenService's cover observer. Each ShowNotifyPageEvent opens NotifyCoverActivity on its
 * type; type 7 (the cover's dismiss state) and type 10 (the foreground app is always allowed or
 * not recorded) close the open covers.
 * The realm is the service's, opened on the main thread, and stays open while this is registered.
 */
class CoverOverlayController(val context: Context, val realm: Realm) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowNotifyPageEvent(event: ShowNotifyPageEvent) {
        if (event.type == 7 || event.type == 10) {
            PageManager.pageStack.filterIsInstance<NotifyCoverActivity>().forEach { it.finish() }
            return
        }
        // Limit and night-owl covers (8 and up) take the whole screen; focus states do so only in
        // strict focus mode, otherwise they show the small notify view.
        AppUtils2.showNotifyCover(event.type, event.type >= 8 || Clock.focusMode == "strict")
    }
}
