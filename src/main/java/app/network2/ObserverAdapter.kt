/*
 * Lets a Kotlin function act as a LiveData `Observer`. Equality and hashing follow the wrapped
 * function, so two adapters around equal function references, for example bound to the same
 * receiver, match when observers are compared.
 */
package app.network2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(
    val function: (Any?) -> Any?
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {

        // The function's result is discarded.
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()
}
