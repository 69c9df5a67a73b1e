package event

/** The pause count setting has changed to value. */
data class PauseCountEvent(val value: Int)
