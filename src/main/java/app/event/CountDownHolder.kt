package app.event

/** Hands an animator update listener the object (host) whose view it redraws. */
class CountDownHolder(@JvmField val host: Any?)
