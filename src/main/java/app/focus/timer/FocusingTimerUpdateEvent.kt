/*
 * Data class that wraps one TimerEvent, with value equality and copy.
 */
package app.focus.timer

import com.solviria.offscreen.focus.event.TimerEvent

data class FocusingTimerUpdateEvent(val timerEvent: TimerEvent)
