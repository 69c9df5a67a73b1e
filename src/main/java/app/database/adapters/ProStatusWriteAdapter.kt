/*
 * Gives a reusable Room statement its SQL on pro_status_table: variant 0 deletes by id, and any
 * other variant sets isPro and id on the row whose id matches the third placeholder.
 */
package app.database.adapters

import androidx.room.SharedSQLiteStatement
import tech.solviria.offscreen_android.utils.database.BillingDatabase

class ProStatusWriteAdapter(database: BillingDatabase, @JvmField val variant: Int) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = when (variant) {
        0 -> "DELETE FROM `pro_status_table` WHERE `id` = ?"
        else -> "UPDATE OR ABORT `pro_status_table` SET `isPro` = ?,`id` = ? WHERE `id` = ?"
    }
}
