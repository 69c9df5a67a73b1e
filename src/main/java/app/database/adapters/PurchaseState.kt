package app.database.adapters

/**
 * The row of pro_status_table: whether the account has Pro. Every write uses id 0, so the table
 * holds one row.
 */
class PurchaseState(val isPro: Boolean) {

    @JvmField
    var id: Int = 0
}
