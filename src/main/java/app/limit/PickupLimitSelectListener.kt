package app.limit

import app.dialog.OnItemSelectListener
import app.settings.AppSettings
import events.DurationSelector
import org.greenrobot.eventbus.EventBus

/**
 * Row listener of the daily pickup limit dialog: the picked number of pickups is stored where the
 * reminder code reads it, and the challenge page is told.
 */
class PickupLimitSelectListener(val options: List<Int>) : OnItemSelectListener {
    override fun onSelect(index: Int) {
        val limit = options[index]
        AppSettings.prefs.edit().putInt("maxPickupTimesSingleDay", limit).apply()
        EventBus.getDefault().post(DurationSelector(limit))
    }
}
