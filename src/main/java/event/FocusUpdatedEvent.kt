package event

/** A focus record was edited; the focus list and timeline reload. */
class FocusUpdatedEvent
