package app.util

import app.netutil.ValueMatcher

/**
 * A kind-numbered marker. Kind 12 is posted on the event bus when the last started activity stops
 * (the user left the app); kind 13 is TimedCache's matcher for the network info, which takes any
 * cached value that is there.
 */
class TimeoutPolicy(val kind: Int) : ValueMatcher {

    override fun matches(obj: Any?): Boolean = obj != null
}
