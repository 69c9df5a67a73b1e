package factory

/**
 * Posted on the EventBus when OffScreenService is destroyed; RestoreDBActivity restores the
 * database on it, once the service no longer holds the Realm open.
 */
class StopEvent
