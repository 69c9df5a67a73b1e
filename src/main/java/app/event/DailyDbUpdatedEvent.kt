package app.event

/**
 * Posted (sticky) by DataManager after it has rebuilt the Daily and AppUsageDaily rows.
 */
class DailyDbUpdatedEvent
