package app.event

/** Records of the timeline were changed (marked as sleep or as break); the timeline reloads. */
class TimelineChangedEvent
