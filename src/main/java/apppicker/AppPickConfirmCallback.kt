package apppicker

import app.dialog.ApplicationItem
import app.dialog.SelectData
import app.dialog.SelectionListener
import app.focus.AppRealmHelper
import app.statistic.event.AppEvent
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

/**
 * Checks of the multiple-choice app picker: each checked or unchecked app is stored at once, as
 * always allowed (pickType 1) or as not recorded (pickType 2).
 */
class AppPickConfirmCallback(val pickType: Int, val realm: Realm) : SelectionListener {
    override fun onItemSelected(data: SelectData) {
        val packageName = (data as ApplicationItem).applicationInfo.packageName
        when (pickType) {
            1 -> AppRealmHelper.setAlwaysAllowed(data.selected, packageName, realm)
            2 -> EventBus.getDefault().post(AppEvent(AppRealmHelper.upsertApp(r = realm, packageName = packageName, notRecord = data.selected)))
        }
    }
}
