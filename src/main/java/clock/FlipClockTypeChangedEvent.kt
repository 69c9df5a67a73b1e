package clock

/** Posted when the focus clock's flip style is picked in the general focus settings; type is its row. */
class FlipClockTypeChangedEvent(val type: Int)
