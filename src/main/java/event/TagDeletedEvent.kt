package event

/** Tags were deleted; the focus list reloads. */
class TagDeletedEvent
