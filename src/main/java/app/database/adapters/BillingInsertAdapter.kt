package app.database.adapters

import F0.x_2
import J0.k_2
import tech.solviria.offscreen_android.utils.database.BillingDatabase
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails
import tech.solviria.offscreen_android.utils.database.model.Membership
import tech.solviria.offscreen_android.utils.database.model.User

/**
 * Writes one row per call into the table chosen by variant: 0 SKU details, 1 pro status, 2
 * membership, any other value user.
 */
class BillingInsertAdapter(
    database: BillingDatabase,
    @JvmField val variant: Int,
) : x_2(database) {

    /**
     * INSERT OR REPLACE overwrites an existing row that has the same key instead of failing, so
     * inserting the same key twice leaves one row.
     */
    override fun l(): String = when (variant) {
        0 -> "INSERT OR REPLACE INTO `augmented_sku_details` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `pro_status_table` (`isPro`,`id`) VALUES (?,?)"
        2 -> "INSERT OR REPLACE INTO `membership_table` (`createdAt`,`updatedAt`,`id`,`type`,`startDate`,`endDate`) VALUES (?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `user_table` (`phone`,`token`) VALUES (?,?)"
    }

    /**
     * Placeholders are 1-based and follow the column order in l(). value must be the model type
     * for this variant, or the cast throws. Booleans are stored as 1 or 0, and null strings are
     * bound as SQL NULL through w.
     */
    fun bind(statement: k_2, value: Any?) {
        when (variant) {
            0 -> {
                val sku_value = value as AugmentedSkuDetails
                val sku = statement
                sku.J(if (sku_value.canPurchase) 1L else 0L, 1)
                if (sku_value.sku == null) sku.w(2) else sku.l(2, sku_value.sku)
                if (sku_value.type == null) sku.w(3) else sku.l(3, sku_value.type)
                if (sku_value.price == null) sku.w(4) else sku.l(4, sku_value.price)
                if (sku_value.title == null) sku.w(5) else sku.l(5, sku_value.title)
                if (sku_value.description == null) sku.w(6) else sku.l(6, sku_value.description)
                if (sku_value.originalJson == null) sku.w(7) else sku.l(7, sku_value.originalJson)
            }
            1 -> {
                val pro = value as PurchaseState
                val pro_value = statement
                pro_value.J(if (pro.isPro) 1L else 0L, 1)
                pro_value.J(pro.id, 2)
            }
            2 -> {
                val membership = value as Membership
                val membership_value = statement
                membership_value.J(membership.createdAt, 1)
                membership_value.J(membership.updatedAt, 2)
                membership_value.J(membership.id, 3)
                if (membership.type == null) membership_value.w(4) else membership_value.l(4, membership.type)
                membership_value.J(membership.startDate, 5)
                membership_value.J(membership.endDate, 6)
            }
            else -> {
                val user = value as User
                val user_value = statement
                if (user.phone == null) user_value.w(1) else user_value.l(1, user.phone)
                if (user.token == null) user_value.w(2) else user_value.l(2, user.token)
            }
        }
    }

    /**
     * The statement is released in the finally block even when binding or executing throws.
     */
    fun insert(value: Any?) {
        val statement = a()
        try {
            bind(statement, value)
            statement.b()
        } finally {
            n(statement)
        }
    }
}
