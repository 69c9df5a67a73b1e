package app.event

/**
 * Posted by ActivityLifecycleListener when the user comes back to the app.
 */
class ReenterAppEvent
