package events

/**
 * Posted when the daily pickup-times limit changes; limit is the number of pickups, as stored
 * under maxPickupTimesSingleDay.
 */
class DurationSelector(val limit: Int)
