package app.focus.timer

/** Posted by the focus session (FocusingManager, FocusingActivity); carries nothing. */
class CountdownTimerFinishEvent
