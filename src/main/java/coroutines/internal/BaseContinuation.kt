/*
 * Gives a continuation its context and a lazily built, cached intercepted form. intercepted()
 * wraps this continuation in a DispatchedContinuation when the context holds an interceptor,
 * otherwise it uses the continuation itself, and it stores the result. releaseIntercepted() frees
 * the reusable state of that wrapper and leaves ReleasedContinuation in the cache.
 */
package coroutines.internal

import continuation.CoroutineContinuation
import dispatched.DispatchedContinuation
import dispatched.DispatchedSymbols
import dispatcher.Dispatcher
import dispatcher.ReusableContinuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class BaseContinuation : AbstractContinuation {

    constructor(completion: CoroutineContinuation<Any?>?, context: CoroutineContext?) : super(completion) {
        this._context = context
    }

    /**
     * The context is taken from the completion; a null completion leaves it null, and then reading
     * context throws.
     */
    constructor(completion: CoroutineContinuation<Any?>?) : this(completion, completion?.context)

    @Transient
    private var intercepted: CoroutineContinuation<Any?>? = null

    private val _context: CoroutineContext?

    public override val context: CoroutineContext
        get() = _context!!

    /**
     * Returns the same continuation as this one, but intercepted by [ContinuationInterceptor].
     */
    public fun intercepted(): CoroutineContinuation<Any?> {
        var intercepted = this.intercepted
        // Only a null cache triggers the lookup; after release the cache holds
        // ReleasedContinuation, so later calls return that.
        if (intercepted == null) {
            val interceptor = context[ContinuationInterceptor]
            intercepted = if (interceptor != null) {
                DispatchedContinuation(interceptor as Dispatcher, this)
            } else {
                this
            }
            this.intercepted = intercepted
        }
        return intercepted
    }

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        // A cache still null, or holding this continuation, has nothing to free.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!! as Dispatcher
            val dispatched = intercepted as DispatchedContinuation
            // wait until the reusable slot is no longer claimed
            while (DispatchedContinuation.stateUpdater.get(dispatched) === DispatchedSymbols.CLAIMED) {
            }
            val state = DispatchedContinuation.stateUpdater.get(dispatched)
            (state as? ReusableContinuation)?.release()
        }
        this.intercepted = ReleasedContinuation
    }
}
