package skus

import app.database.adapters.SkuDetailsDao
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails

/**
 * The SKU updates that the account tasks run inside their transactions.
 */
object SkuDetailsDaoHelper {

    /** Stores details, keeping canPurchase of a row already stored for the same sku. */
    fun insertOrUpdate(dao: SkuDetailsDao, details: AugmentedSkuDetails) {
        val stored = dao.findSkuDetails(details.sku)
        dao.saveSkuDetails(if (stored == null) details else details.copy(canPurchase = stored.canPurchase))
    }

    /** Sets canPurchase on every stored SKU. */
    fun updateCanPurchase(dao: SkuDetailsDao, canPurchase: Boolean) {
        val statement = dao.database.compileStatement("UPDATE augmented_sku_details SET canPurchase = ?")
        statement.bindLong(1, if (canPurchase) 1L else 0L)
        statement.executeUpdateDelete()
    }
}
