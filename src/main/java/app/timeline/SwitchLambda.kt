package app.timeline

import android.os.Message
import app.data.DataManager
import app.data.UsageEventsSync
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The work of one DataManager message, run on its handler thread against the realm that
 * MessageHandler opens. Kind 2 (the only one) takes the Message and the DataManager.
 */
class SwitchLambda(private val kind: Int, private val first: Any?, private val second: Any?) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        if (kind != 2) return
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
