package app.database.adapters

import androidx.room.SharedSQLiteStatement
import tech.solviria.offscreen_android.utils.database.BillingDatabase

/**
 * The shared update of augmented_sku_details that sets canPurchase (first argument) for one sku
 * (second argument); variant 0 is the only one the billing code builds.
 */
class BillingDatabaseProvider(database: BillingDatabase, @JvmField val variant: Int) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = "UPDATE augmented_sku_details SET canPurchase = ? WHERE sku = ?"
}
