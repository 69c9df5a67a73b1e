package timer

/** Posted by FocusingManager each second while focusing. */
class FocusingTimeUpdateEvent
