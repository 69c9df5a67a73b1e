package app.focus

/** A new focus record was saved; the timeline reloads. */
class FocusCreatedEvent
