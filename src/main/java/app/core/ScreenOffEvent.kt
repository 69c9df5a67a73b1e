package app.core

/** Posted when the screen turns off. */
class ScreenOffEvent
