/*
 * Stores a PurchaseState built with false on IO and sets ProState to non-pro. It then updates the
 * purchasable flag of the cached SKU details through SkuDetailsDaoHelper.updateCanPurchase on
 * userDao.
 */
package account

import app.database.adapters.PurchaseState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.pro.ProState
import skus.SkuDetailsDaoHelper

internal class SyncProStatusDisabled(private val cache: AccountManager) {
    suspend operator fun invoke() {
        val entitlement = PurchaseState(false)
        withContext(Dispatchers.IO) { InsertEntitlementTask(cache, entitlement).invoke() }
        ProState.setPro(false)

        val requestBody = cache.localCacheBillingClient.userDao
        // canPurchase is always the inverse of the entitlement's isPro, so a detail is not flagged
        // purchasable while the stored entitlement is pro.
        val canPurchase = !entitlement.isPro
        val database = requestBody.database
        // This transaction runs on the caller's dispatcher, not inside withContext(IO) like the
        // insert above.
        database.beginTransaction()
        try {
            SkuDetailsDaoHelper.updateCanPurchase(requestBody, canPurchase)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
