/*
 * A Gson TypeToken that captures the generic type TimerEvent.
 */
package com.solviria.offscreen.data

import com.google.gson.reflect.TypeToken
import com.solviria.offscreen.focus.event.TimerEvent

class LastFocusTimerEventType : TypeToken<TimerEvent>()
