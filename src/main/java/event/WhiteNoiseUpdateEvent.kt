/*
 * Event object carrying the WhiteNoiseType that was updated.
 */
package event

import focus.WhiteNoiseType

data class WhiteNoiseUpdateEvent(val type: WhiteNoiseType)
