/*
 * Inserts one Membership through proStatusDao's insert adapter in its own transaction. The
 * non-suspending check runs first, and a throwing insert skips the success mark, so the row is
 * rolled back.
 */
package account

import tech.solviria.offscreen_android.utils.database.model.Membership

internal class InsertMembershipTask(
    private val cache: AccountManager,
    private val membership: Membership
) {
    suspend operator fun invoke() {
        val dao = cache.localCacheBillingClient.proStatusDao
        val database = dao.database
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            dao.insertAdapter.insert(membership)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
