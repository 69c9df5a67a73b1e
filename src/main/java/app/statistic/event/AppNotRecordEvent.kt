package app.statistic.event

/** Posted when an app is switched in or out of the not-recorded list. */
class AppNotRecordEvent
