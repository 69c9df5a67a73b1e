/*
 * Writes one record into one of four billing tables through a reusable Room statement, with the
 * table fixed by variant at construction. createQuery supplies the SQL, bind casts the value to
 * that variant's model and fills the placeholders, and insert wraps both between acquire and
 * release. INSERT OR REPLACE makes a row that clashes on a unique key overwrite the stored one.
 */
package app.database.adapters

import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import tech.solviria.offscreen_android.utils.database.BillingDatabase
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails
import tech.solviria.offscreen_android.utils.database.model.Membership
import tech.solviria.offscreen_android.utils.database.model.User

class BillingInsertAdapter(
    database: BillingDatabase,
    @JvmField val variant: Int,
) : SharedSQLiteStatement(database) {

    /**
     * Variant 0 targets augmented_sku_details, 1 targets pro_status_table, 2 targets
     * membership_table, and every other value, negatives included, targets user_table.
     */
    override fun createQuery(): String = when (variant) {
        0 -> "INSERT OR REPLACE INTO `augmented_sku_details` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `pro_status_table` (`isPro`,`id`) VALUES (?,?)"
        2 -> "INSERT OR REPLACE INTO `membership_table` (`createdAt`,`updatedAt`,`id`,`type`,`startDate`,`endDate`) VALUES (?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `user_table` (`phone`,`token`) VALUES (?,?)"
    }

    /**
     * Placeholder indexes start at 1 and follow the column order in createQuery, so reordering
     * columns there means renumbering here. A value of the wrong model type for the variant fails
     * the cast with ClassCastException.
     */
    fun bind(statement: SupportSQLiteStatement, value: Any?) {
        when (variant) {
            0 -> {
                val sku_value = value as AugmentedSkuDetails
                val sku = statement
                // SQLite has no boolean type, so true is stored as 1 and false as 0.
                sku.bindLong(1, if (sku_value.canPurchase) 1L else 0L)
                // Nullable strings go through bindNull because bindString does not accept null.
                if (sku_value.sku == null) sku.bindNull(2) else sku.bindString(2, sku_value.sku)
                if (sku_value.type == null) sku.bindNull(3) else sku.bindString(3, sku_value.type)
                if (sku_value.price == null) sku.bindNull(4) else sku.bindString(4, sku_value.price)
                if (sku_value.title == null) sku.bindNull(5) else sku.bindString(5, sku_value.title)
                if (sku_value.description == null) sku.bindNull(6) else sku.bindString(6, sku_value.description)
                if (sku_value.originalJson == null) sku.bindNull(7) else sku.bindString(7, sku_value.originalJson)
            }
            1 -> {
                val pro = value as PurchaseState
                val pro_value = statement
                pro_value.bindLong(1, if (pro.isPro) 1L else 0L)
                // bindLong takes a Long, so an Int id of 7 is bound as 7L.
                pro_value.bindLong(2, pro.id.toLong())
            }
            2 -> {
                val membership = value as Membership
                val membership_value = statement
                membership_value.bindLong(1, membership.createdAt)
                membership_value.bindLong(2, membership.updatedAt)
                membership_value.bindLong(3, membership.id)
                if (membership.type == null) membership_value.bindNull(4) else membership_value.bindString(4, membership.type)
                membership_value.bindLong(5, membership.startDate)
                membership_value.bindLong(6, membership.endDate)
            }
            else -> {
                val user = value as User
                val user_value = statement
                if (user.phone == null) user_value.bindNull(1) else user_value.bindString(1, user.phone)
                if (user.token == null) user_value.bindNull(2) else user_value.bindString(2, user.token)
            }
        }
    }

    /**
     * The statement is released in finally, so it goes back for reuse even when the cast or
     * executeInsert throws; the row id that executeInsert returns is dropped.
     */
    fun insert(value: Any?) {
        val statement = acquire()
        try {
            bind(statement, value)
            statement.executeInsert()
        } finally {
            release(statement)
        }
    }
}
