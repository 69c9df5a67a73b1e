package app.event

/**
 * Posted by ScreenStateReceiver when the screen turns on or the user unlocks.
 */
class ScreenOnEvent
