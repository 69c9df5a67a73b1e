package app.core

/** Posted when the screen turns on. */
class ScreenOnEvent
