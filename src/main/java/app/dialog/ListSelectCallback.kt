/*
 * Turns a picked row into an event. kind 0 posts the package name of the ApplicationItem as a
 * PackageEvent. Other kinds store the Number row as pauseDuration in prefs and post a
 * FocusPauseDurationEvent.
 */
package app.dialog

import app.settings.AppSettings
import org.greenrobot.eventbus.EventBus
import event.FocusPauseDurationEvent
import app.statistic.event.PackageEvent

class ListSelectCallback(val kind: Int, val items: ArrayList<*>) :
    OnItemSelectListener {

    override fun onSelect(index: Int) {
        when (kind) {
            0 -> {
                EventBus.getDefault().post(PackageEvent((items[index] as ApplicationItem).applicationInfo.packageName))
            }
            else -> {
                val value = (items[index] as Number).toLong()
                AppSettings.prefs.edit().putLong("pauseDuration", value).apply()
                EventBus.getDefault().post(FocusPauseDurationEvent(value))
            }
        }
    }

}
