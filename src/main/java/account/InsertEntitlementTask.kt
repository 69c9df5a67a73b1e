/*
 * Stores one PurchaseState through augmentedSkuDao's insert adapter, with the insert in a
 * transaction nested inside an outer one so that both commit or roll back together.
 */
package account

import app.database.adapters.PurchaseState

internal class InsertEntitlementTask(
    private val cache: AccountManager,
    private val entitlement: PurchaseState
) {
    suspend operator fun invoke() {
        val dao = cache.localCacheBillingClient.augmentedSkuDao
        val entitlements = arrayOf(entitlement)
        val database = dao.database
        // Outer transaction wraps the per-entitlement insert
        database.beginTransaction()
        try {
            // The array holds only the constructor's entitlement, so index 0 is that value.
            val first = entitlements[0]
            if (first is PurchaseState) {
                database.assertNotSuspendingTransaction()
                database.beginTransaction()
                try {
                    dao.insertAdapter.insert(first)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            // If the insert throws, neither transaction is marked successful, and both
            // endTransaction calls roll back.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
