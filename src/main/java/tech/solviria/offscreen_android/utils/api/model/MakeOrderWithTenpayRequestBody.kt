/*
 * Request payload for ordering a product, with the payment method defaulting to "tenpay".
 */
package tech.solviria.offscreen_android.utils.api.model

data class MakeOrderWithTenpayRequestBody (
    val productId: String,
    val paymentMethod: String = "tenpay",
)
