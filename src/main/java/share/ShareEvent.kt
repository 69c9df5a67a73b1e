package share

/**
 * Posted on the EventBus when a new screenshot appears in the MediaStore.
 */
class ShareEvent
