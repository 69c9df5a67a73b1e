/*
 * Defers a callback: invoking it passes DefaultValues.intValue for kind 0, and
 * DefaultValues.longValue otherwise.
 */
package app.alarm

import app.defaults.DefaultValues

class ResultCallbackLambda(
    val kind: Int,
    val callback: (Any) -> Unit
) : () -> Unit {

    override fun invoke() {
        val value: Any = when (kind) {
            0 -> DefaultValues.intValue
            else -> DefaultValues.longValue
        }
        callback(value)
    }
}
