/*
 * Checks, in the Room billing database, that inserting a SKU again keeps the canPurchase false set
 * in between while taking the new price. The three writes and the read run in order on one
 * background thread, and the test blocks on the future.
 */
package skus

import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tech.solviria.offscreen_android.utils.database.BillingDatabase
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails

/** The SKU rows in the Room billing database, as the membership sync and the product refresh write them. */
@RunWith(RobolectricTestRunner::class)
class SkuDetailsDaoHelperTest {

    @Test
    fun productRefreshKeepsAProAccountFromBuyingAgain() {
        val dao = BillingDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao
        val sku = "tech.solviria.offscreen_android.domestic.pro"
        // Room refuses queries on the main thread.
        val stored = Executors.newSingleThreadExecutor().submit<AugmentedSkuDetails?> {
            SkuDetailsDaoHelper.insertOrUpdate(dao, AugmentedSkuDetails(true, sku, "membership", "¥18.00", "Pro", null, null))
            SkuDetailsDaoHelper.updateCanPurchase(dao, false)
            SkuDetailsDaoHelper.insertOrUpdate(dao, AugmentedSkuDetails(true, sku, "membership", "¥20.00", "Pro", null, null))
            dao.findSkuDetails(sku)
        }.get()!!
        // canPurchase stays false from updateCanPurchase even though the second insert passes
        // true, while the price becomes ¥20.00.
        assertEquals(false, stored.canPurchase)
        assertEquals("¥20.00", stored.price)
    }
}
