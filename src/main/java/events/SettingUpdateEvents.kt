package events

/** Posted when the screen-time challenge notification is switched on or off. */
class ScreenTimeNotifyUpdateEvent(val value: Boolean)

/** Posted when the pickup-times challenge notification is switched on or off. */
class PickupTimesNotifyUpdateEvent(val value: Boolean)

/** Posted when the night-owl reminder is switched on or off. */
class NightOwlReminderNotifyUpdateEvent(val value: Boolean)

/** Posted when the continuous-use challenge notification is switched on or off. */
class ContinuousUseNotifyUpdateEvent(val value: Boolean)

/** Posted when the 12h/24h time format changes; value is true for 24h. */
class Time24HFormatUpdateEvent(val value: Boolean)

/** Posted when the first day of the week changes; value is true for Sunday. */
class WeekStartsUpdateEvent(val value: Boolean)

/** Posted when the continuous-use limit changes; limit is in milliseconds. */
class ContinuousUseLimitUpdateEvent(val limit: Long)
