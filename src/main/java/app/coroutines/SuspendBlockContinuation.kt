/*
 * Wraps a suspend block as a scope lambda that ignores the scope and passes the stored receiver.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope

class SuspendBlockContinuation(
    @JvmField val receiver: Any?,
    @JvmField val block: suspend (Any?) -> Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = block(receiver)
}
