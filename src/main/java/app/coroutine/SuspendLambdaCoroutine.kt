/*
 * Same two-step state machine as SuspendLambdaContextCoroutine, but BaseContinuation2 receives
 * only the completion. createCoroutineUnintercepted picks it when the context is
 * EmptyCoroutineContext.
 */
package app.coroutine

import app.result.Results
import coroutines.internal.BaseContinuation2
import kotlin.coroutines.Continuation

class SuspendLambdaCoroutine(completion: Continuation<Any?>, receiver: Any?, block: Function2<Any?, Continuation<Any?>, Any?>) :
    BaseContinuation2(completion) {
    val receiver: Any? = receiver
    val block: Function2<Any?, Continuation<Any?>, Any?> = block
    var label = 0


    override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                // Setting label first routes the next resume to the 1 branch, which returns the
                // result; a third call throws.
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
