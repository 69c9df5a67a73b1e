package event

/** The pause duration setting has changed to value (milliseconds). */
data class FocusPauseDurationEvent(val value: Long)
