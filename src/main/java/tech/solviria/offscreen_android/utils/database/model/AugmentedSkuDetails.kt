/*
 * Mirrors augmented_sku_details: sku and canPurchase are required, and the other text fields may
 * be null.
 */
package tech.solviria.offscreen_android.utils.database.model

data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?,
)
