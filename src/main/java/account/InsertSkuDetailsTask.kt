/*
 * Saves AugmentedSkuDetails through SkuDetailsDaoHelper.insertOrUpdate on userDao, in one
 * transaction on that DAO's database.
 */
package account

import skus.SkuDetailsDaoHelper
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails

internal class InsertSkuDetailsTask(
    private val cache: AccountManager,
    private val details: AugmentedSkuDetails
) {
    suspend operator fun invoke() {
        val dao = cache.localCacheBillingClient.userDao
        val database = dao.database
        database.beginTransaction()
        try {
            // If this throws, the transaction ends unmarked and every write made inside it is
            // rolled back.
            SkuDetailsDaoHelper.insertOrUpdate(dao, details)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
