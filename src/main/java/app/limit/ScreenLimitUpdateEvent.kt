package app.limit

/**
 * Posted when the daily screen-time limit is chosen (DurationCallback); limitMillis is the new
 * limit, 25 h for no limit.
 */
class ScreenLimitUpdateEvent(val limitMillis: Long)
