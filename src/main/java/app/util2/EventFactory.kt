/*
 * A three-argument callback whose mode picks which CallbackLambda to build. Both paths check the
 * first argument. Mode 0 pairs the target, as an OwnedLock, with the second argument; any other
 * mode pairs the third argument with the target as a FlowSource.
 */
package app.util2

import app.compat.ValueChecks
import app.flow.FlowSource
import app.functions.Callback3
import app.timeline.CallbackLambda
import kotlin.jvm.internal.Lambda

/**
 * Builds the callback for [target]; [mode] selects which one.
 */
class HandlerFactory(
    val target: Any?,
    val mode: Int
) : Lambda<Any?>(3), Callback3 {

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        return when (mode) {
            0 -> {
                ValueChecks.check(first)
                CallbackLambda(1, target as OwnedLock, second)
            }
            else -> {
                ValueChecks.check(first)
                CallbackLambda(11, third, target as FlowSource)
            }
        }
    }
}
