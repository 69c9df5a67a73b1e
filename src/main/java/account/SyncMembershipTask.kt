/*
 * Replaces the cached membership. It first clears the proStatusDao table. With a null membership
 * it then calls AccountManager.syncAccount instead. Otherwise it logs the membership fields,
 * inserts the row on IO and starts SyncProStatusEnabled in the background.
 */
package account

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger
import tech.solviria.offscreen_android.utils.database.model.Membership

internal class SyncMembershipTask(
    private val cache: AccountManager,
    private val membership: Membership?
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) { ClearMembershipsTask(cache).invoke() }
        // A null membership leaves the table empty, and nothing is inserted or logged.
        if (membership == null) {
            AccountManager.syncAccount(cache)
            return
        }
        Logger.log(
            "Proguard",
            "membership.createdAt:" + membership.createdAt
                    + "membership.updatedAt:" + membership.updatedAt
                    + "membership.id:" + membership.id
                    + "membership.type:" + membership.type
                    + "membership.startDate:" + membership.startDate
                    + "membership.endDate:" + membership.endDate
        )
        withContext(Dispatchers.IO) { InsertMembershipTask(cache, membership).invoke() }
        // The job is not awaited, so invoke returns once it starts. Being in a new scope with a
        // SupervisorJob, it is not cancelled with the caller, and its failures do not reach the
        // caller.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            SyncProStatusEnabled(cache).invoke()
        }
    }
}
