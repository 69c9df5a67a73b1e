package app.dialog

import app.data.AppStorage
import app.events.EventCenter
import event.FocusPauseDurationEvent
import app.statistic.event.PackageEvent

class ListSelectCallback(val kind: Int, val items: ArrayList<*>) :
    OnItemSelectListener {

    override fun onSelect(index: Int) {
        when (kind) {
            0 -> {
                // Kind 0 expects ApplicationItem entries and posts the chosen package name.
                EventCenter.instance().post(PackageEvent((items[index] as ApplicationItem).applicationInfo.packageName))
            }
            else -> {
                // Other kinds expect numbers; pauseDuration is saved before the event is posted,
                // so listeners reading preferences see the new value.
                val value = (items[index] as Number).toLong()
                AppStorage.preferences.edit().putLong("pauseDuration", value).apply()
                EventCenter.instance().post(FocusPauseDurationEvent(value))
            }
        }
    }

}
