package app.event

/**
 * Posted when the "exclude focus time" setting changes; DataManager then rebuilds the days.
 */
class ExcludeFocusTimeUpdateEvent
