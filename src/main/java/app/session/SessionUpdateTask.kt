package app.session

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Takes the session id that a session update message carried as the current session. */
class SessionUpdateTask(
    private val sessionId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        currentSessionId = sessionId
    }

    companion object {
        /** The id of the latest session update; empty until one arrives. */
        @Volatile
        @JvmStatic
        var currentSessionId: String = ""
    }
}
