/*
 * A Room shared statement that clears one whole billing table; the variant fixed at construction
 * decides which table every execution clears.
 */
package app.database.adapters

import androidx.room.SharedSQLiteStatement
import tech.solviria.offscreen_android.utils.database.BillingDatabase

/**
 * Empties user_table (variant 0) or membership_table (any other variant).
 */
class DeleteAllStatement(database: BillingDatabase, private val variant: Int) : SharedSQLiteStatement(database) {

    /**
     * The query has no WHERE clause, so each run deletes all rows.
     */
    override fun createQuery(): String = if (variant == 0) "DELETE FROM `user_table`" else "DELETE FROM `membership_table`"
}
