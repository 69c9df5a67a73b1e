package app.util2

import kotlin.jvm.internal.Lambda

/**
 * Releases the lock for the continuation's owner; in any mode other than 0
 * the owner is stored on the lock first.
 */
class ResultHandler(
    val lock: OwnedLock,
    val continuation: OwnedContinuation,
    val mode: Int
) : Lambda<Unit>(1), Function1<Throwable?, Unit> {

    /**
     * The cause is never read, so a null or non-null cause releases the lock the same way.
     */
    override fun invoke(cause: Throwable?) {
        when (mode) {
            0 -> lock.unlock(continuation.owner)
            else -> {
                OwnedLock.ownerUpdater.set(lock, continuation.owner)
                lock.unlock(continuation.owner)
            }
        }
    }
}
