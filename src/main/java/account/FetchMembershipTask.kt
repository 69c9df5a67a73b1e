package account

internal class FetchMembershipTask(
    private val cache: AccountManager
) {
    suspend operator fun invoke() {
        // If authSignApi is null, no request is made. The response is handled by
        // MembershipCallback, after invoke returns.
        cache.service.authSignApi?.getMembership()?.enqueue(
            MembershipCallback(cache)
        )
    }
}
