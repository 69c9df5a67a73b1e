/*
 * Reads and writes rows of augmented_sku_details through Room. findSkuDetails binds the sku into a
 * pooled query and maps the rows with readAll. It then releases the query. saveSkuDetails passes
 * rows to the variant-0 insert adapter.
 */
package app.database.adapters

import androidx.room.RoomSQLiteQuery
import android.database.Cursor
import tech.solviria.offscreen_android.utils.database.BillingDatabase
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails

/**
 * DAO of augmented_sku_details, the products the purchase screen shows.
 */
class SkuDetailsDao(val database: BillingDatabase) {

    val insertAdapter = BillingInsertAdapter(database, 0)

    val updateStatement = BillingDatabaseProvider(database, 0)

    fun findSkuDetails(sku: String): AugmentedSkuDetails? {
        // The query comes from Room's shared pool, so the finally block below returns it even when
        // reading throws.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM augmented_sku_details WHERE sku = ?", 1)
        query.bindString(1, sku)
        try {
            // readAll builds every matching row but only the first is kept; no match gives null.
            return readAll(query).firstOrNull()
        } finally {
            query.release()
        }
    }

    fun saveSkuDetails(details: AugmentedSkuDetails) {
        insertAdapter.insert(details)
    }

    /**
     * use closes the cursor even on failure. canPurchase is stored as an integer, and any nonzero
     * value reads as true.
     */
    fun readAll(query: RoomSQLiteQuery): List<AugmentedSkuDetails> = database.query(query).use { cursor ->
        val rows = ArrayList<AugmentedSkuDetails>(cursor.count)
        while (cursor.moveToNext()) {
            rows.add(
                AugmentedSkuDetails(
                    cursor.getInt(cursor.getColumnIndexOrThrow("canPurchase")) != 0, cursor.getString(cursor.getColumnIndexOrThrow("sku")),
                    text(cursor, "type"), text(cursor, "price"), text(cursor, "title"), text(cursor, "description"), text(cursor, "originalJson")
                )
            )
        }
        rows
    }

    /**
     * Checks isNull first so that an SQL NULL in a nullable column becomes Kotlin null.
     */
    private fun text(cursor: Cursor, column: String): String? =
        cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getString(it) }
}
