/*
 * Base for suspend lambdas: it records the parameter count as arity and, with no completion,
 * prints itself as a lambda signature through Reflection.
 */
package coroutines.internal

import continuation.CoroutineContinuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda(final override val arity: Int, completion: CoroutineContinuation<Any?>?) : BaseContinuation(completion), FunctionBase<Any?> {

    final override fun toString(): String = if (completion == null) Reflection.renderLambdaToString(this) else super.toString()

}
