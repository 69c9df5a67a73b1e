package app.database.adapters

import androidx.room.RoomSQLiteQuery
import tech.solviria.offscreen_android.utils.database.BillingDatabase

/**
 * DAO of pro_status_table, the Pro entitlement that the membership sync writes.
 */
class EntitlementDao(val database: BillingDatabase) {

    val insertAdapter = BillingInsertAdapter(database, 1)

    /** The first row of the query, or null. */
    fun read(query: RoomSQLiteQuery): PurchaseState? = database.query(query).use { cursor ->
        if (!cursor.moveToFirst()) return null
        PurchaseState(cursor.getInt(cursor.getColumnIndexOrThrow("isPro")) != 0).apply {
            id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
        }
    }
}
