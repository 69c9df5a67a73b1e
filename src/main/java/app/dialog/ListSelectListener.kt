package app.dialog

import app.settings.AppSettings
import events.ContinuousUseLimitUpdateEvent
import org.greenrobot.eventbus.EventBus

/**
 * Row listener of the continuous-use limit dialog (kind 0): the picked limit in milliseconds is
 * stored where the reminder code reads it, and the challenge page is told.
 */
class ListSelectListener(val kind: Int, val options: List<Long>) : OnItemSelectListener {
    override fun onSelect(index: Int) {
        val limit = options[index]
        AppSettings.prefs.edit().putLong("continuousUseLimit", limit).apply()
        EventBus.getDefault().post(ContinuousUseLimitUpdateEvent(limit))
    }
}
