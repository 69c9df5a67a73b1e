/*
 * Holds a timestamp and fragment tag, and equality is by identity.
 */
package event

class TimedFragmentEvent(val timestamp: Long, val fragmentTag: String)
