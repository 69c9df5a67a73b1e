package app.event

/**
 * Posted by ScreenStateReceiver when the screen turns off.
 */
class ScreenOffEvent
