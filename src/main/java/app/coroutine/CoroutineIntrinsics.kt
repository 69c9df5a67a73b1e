/*
 * Helpers that start suspend lambdas by hand instead of through compiled coroutine classes. A
 * lambda that is already a CoroutineImpl creates its own continuation. Any other lambda is wrapped
 * in one of two continuation classes, chosen by whether the completion's context is
 * EmptyCoroutineContext. Both wrappers call the lambda as a plain two-argument function.
 */
package app.coroutine

import coroutines.core.BaseCoroutine
import coroutines.internal.BaseContinuation
import coroutines.internal.CoroutineImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A BaseContinuation supplies its own intercepted continuation; any other continuation, or a null
 * result from that call, leaves this one returned unchanged.
 */
public inline fun Continuation<Any?>.intercepted(): Continuation<Any?> =
    (this as? BaseContinuation)?.intercepted() ?: this

public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R, completion: Continuation<T>
): Continuation<Unit> {
    // A CoroutineImpl builds its continuation from the receiver and completion, so no wrapper is
    // needed.
    return if (this is CoroutineImpl) create(receiver, completion)
    else {
        val context = completion.context
        // An empty context needs no stored context, so SuspendLambdaCoroutine is used; any other
        // context is carried by SuspendLambdaContextCoroutine.
        if (context === EmptyCoroutineContext) {
            SuspendLambdaCoroutine(
                completion as Continuation<Any?>,
                receiver,
                block = this as Function2<Any?, Continuation<Any?>, Any?>
            )
        } else {
            SuspendLambdaContextCoroutine(
                completion as Continuation<Any?>,
                context,
                this as Function2<Any?, Continuation<Any?>, Any?>,
                receiver
            )
        }
    }
}

public fun <T> (suspend BaseCoroutine?.() -> T).startCoroutineUninterceptedOrReturn(
    receiver: BaseCoroutine?,
    completion: BaseCoroutine
): Any? {
    val context = completion.context
    // Wrap the completion so the block runs with a continuation of its own
    val wrapped: Continuation<Any?> = if (context === EmptyCoroutineContext) {
        WrappedContinuation(completion as Continuation<Any?>)
    } else {
        WrappedContextContinuation(completion as Continuation<Any?>, context)
    }
    // The block runs at once on this thread, and its return value goes straight back to the caller
    // unchanged.
    return (this as Function2<BaseCoroutine?, Continuation<Any?>, Any?>).invoke(receiver, wrapped)
}
