/*
 * Runs one step for a dialog choice and must be invoked with an open Realm. kind 0 returns
 * setLimitNotify's result for the App in obj. Other kinds pause the top package's app limit as of
 * now, dismiss the CoverNotifyHelper in obj and return Unit.
 */
package app.dialog

import app.focus.AppRealmHelper
import app.focus2.CoverNotifyHelper
import app.log.Logger
import com.solviria.offscreen.data.db.module.App
import io.realm.Realm
import java.util.Date

class RealmTask(val kind: Int, val value: Long, val obj: Any) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val realm = p1 as Realm
                val app = obj as App
                return AppRealmHelper.setLimitNotify(value, app.limitNotify, app.packageName, realm)
            }
            else -> {
                val realm = p1 as Realm
                val todayTag = Logger.getTopPackageName()
                AppRealmHelper.pauseAppLimit(value, Date(), todayTag, realm)
                (obj as CoverNotifyHelper).dismiss()
            }
        }
        return Unit
    }

}
