/*
 * Event object carrying the FocusMode that was updated.
 */
package event

import focus.FocusMode

data class FocusModeUpdateEvent(val type: FocusMode)
