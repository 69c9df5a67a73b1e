/*
 * Provides five shared one-argument mapping functions, one per type code, that turn a user, a
 * purchase state, an SKU details object or a list of them into the value a view needs.
 */
package app.purchase

import app.database.adapters.PurchaseState
import kotlin.jvm.internal.Lambda
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails
import tech.solviria.offscreen_android.utils.database.model.User

class PurchaseMapper(arity: Int, val type: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (type) {
            0 -> value as User? != null
            1 -> (value as PurchaseState?)?.isPro
            // A null details object or a null price both yield "-".
            2 -> (value as AugmentedSkuDetails?)?.price ?: "-"
            // The list itself must not be null, because the non-null cast throws; a list without
            // the pro SKU gives null.
            3 -> (value as List<*>).find {
                (it as AugmentedSkuDetails).sku == "tech.solviria.offscreen_android.domestic.pro"
            } as AugmentedSkuDetails?
            else -> (value as User?)?.phone
        }
    }

    companion object {
        @JvmField
        val IS_PRO = PurchaseMapper(1, 1)

        @JvmField
        val PRO_DETAILS = PurchaseMapper(1, 3)

        @JvmField
        val SKU_PRICE = PurchaseMapper(1, 2)

        @JvmField
        val USER_EXISTS = PurchaseMapper(1, 0)

        @JvmField
        val USER_PHONE = PurchaseMapper(1, 4)
    }
}
