/*
 * Inserts a User through membershipDao's insert adapter inside a transaction. The commit happens
 * only if the insert returns normally.
 */
package account

import tech.solviria.offscreen_android.utils.database.model.User

internal class InsertUserTask(
    private val cache: AccountManager,
    private val user: User
) {
    suspend operator fun invoke() {
        val dao = cache.localCacheBillingClient.membershipDao
        val database = dao.database
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            dao.insertAdapter.insert(user)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
