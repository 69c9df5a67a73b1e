package com.solviria.offscreen.data

import app.data.Clock
import app.log.JsonUtils
import com.solviria.offscreen.focus.event.TimerEvent

/** The saved focusing state that MainActivity offers to resume, kept in Clock's preferences. */
object FocusSPManager {

    /** null clears the saved session. */
    fun saveLastFocusingData(data: Any?) {
        Clock.saveFocusingData(data)
    }

    /** The timer event of the last started focus (FocusingManager stores it), or null. */
    fun getLastFocusTimerEvent(): TimerEvent? =
        JsonUtils.fromJson(Clock.prefs.getString("lastTimerEvent", ""), LastFocusTimerEventType().type) as TimerEvent?
}
