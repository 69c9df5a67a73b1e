package app.timeline

import android.os.Message
import app.data.DataManager
import app.data.UsageEventsSync
import app.focus.AppRealmHelper
import event.TagDeletedEvent
import focus.TagItem
import org.greenrobot.eventbus.EventBus
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Kind 2: the work of one DataManager message, run on its handler thread against the realm that
 * MessageHandler opens; it takes the Message and the DataManager. Kind 5: the Focus tab's confirm
 * of "delete tags" (a dialog click); it takes the selected TagItems and the FocusPresenter, moves
 * the tags' records to the default tag, deletes the tags and posts TagDeletedEvent.
 */
class SwitchLambda(private val kind: Int, private val first: Any?, private val second: Any?) : (Any) -> Unit {

    override fun invoke(arg: Any) {
        if (kind == 5) {
            val tags = (first as List<*>).map { (it as TagItem).tag }
            val realm = Realm.getDefaultInstance()
            try {
                AppRealmHelper.moveTagsToDefault(tags, realm)
            } finally {
                realm.close()
            }
            EventBus.getDefault().post(TagDeletedEvent())
            return
        }
        if (kind != 2) return
        val realm = arg as Realm
        val msg = first as Message
        val dataManager = second as DataManager
        if (msg.what == 2) {
            // A setting that changes every day's figures (focus time excluded, app not recorded):
            // the last 30 days are rebuilt.
            val now = Date()
            dataManager.updateDailyRange(Date(now.time - TimeUnit.DAYS.toMillis(30L)), now, realm)
        } else {
            // Poll (0, 1), return to the app (3), screen off (4) and on (5): read the new usage
            // events, then rebuild the days since the last Daily.
            UsageEventsSync.updateAppUsage(realm)
            UsageEventsSync.updatePickups(null, realm)
            dataManager.updateSinceLastDaily(realm)
        }
    }
}
