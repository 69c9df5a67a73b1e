/*
 * Empties the membershipDao and proStatusDao tables on the IO dispatcher, one after the other, and
 * then calls AccountManager.syncAccount with the same cache.
 */
package account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResetAndSyncTask(private val cache: AccountManager) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) { ClearUsersTask(cache).invoke() }
        withContext(Dispatchers.IO) { ClearMembershipsTask(cache).invoke() }
        AccountManager.syncAccount(cache)
    }
}
