package account

import app.offscreen.auth.SessionHandler

internal class FetchMembershipTask(
    private val cache: AccountManager
) {
    suspend operator fun invoke() {
        // If authSignApi is null, no request is made. The response is handled by SessionHandler,
        // after invoke returns.
        cache.service.authSignApi?.getMembership()?.enqueue(
            SessionHandler(cache, 19)
        )
    }
}
