/*
 * Empties the table behind membershipDao with its delete-all statement in a single transaction.
 * The cached database must already be set.
 */
package account

class ClearUsersTask(private val cache: AccountManager) {
    suspend operator fun invoke() {
        val dao = cache.localCacheBillingClient.membershipDao
        val database = dao.database
        database.assertNotSuspendingTransaction()
        val deleteStatement = dao.deleteAllStatement
        val statement = deleteStatement.acquire()
        try {
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                // Skipped when the delete throws, so endTransaction then rolls the delete back.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            deleteStatement.release(statement)
        }
    }
}
