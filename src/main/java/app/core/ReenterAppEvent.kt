package app.core

/** Posted when the user comes back to the app after leaving it. */
class ReenterAppEvent
