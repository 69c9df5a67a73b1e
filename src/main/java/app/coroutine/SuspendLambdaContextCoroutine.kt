/*
 * Continuation that runs a suspend lambda on its receiver and carries an explicit
 * CoroutineContext, which it hands to BaseContinuation with the completion. label moves through
 * two steps: 0 runs the block, 1 returns the resumed result, and any later call throws.
 */
package app.coroutine

import app.result.Results
import coroutines.internal.BaseContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class SuspendLambdaContextCoroutine(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    block: Function2<Any?, Continuation<Any?>, Any?>,
    receiver: Any?
) : BaseContinuation(completion, context) {
    val receiver: Any? = receiver
    val block: Function2<Any?, Continuation<Any?>, Any?> = block
    var label = 0


    override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                // label is advanced before block runs, so a resume after the block suspends takes
                // the 1 branch.
                label = 1;
                Results.throwOnFailure(result);
                return block(receiver, this);
            }
            1 -> {
                label = 2;
                Results.throwOnFailure(result);
                return result;
                // if 'result' is not a failure we return it from here
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
