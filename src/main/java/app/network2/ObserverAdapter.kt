package app.network2

import androidx.lifecycle.Observer
import app.util2.DispatchLambda
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(
    val function: DispatchLambda
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {

        function.invoke(value)
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Equality and hash depend only on the wrapped lambda, so two adapters around the same lambda
     * count as one observer.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()
}
