/*
 * Order request for a product, with the payment method defaulting to Alipay.
 */
package tech.solviria.offscreen_android.utils.api.model

data class MakeOrderWithAlipayRequestBody(
    val productId: String,
    val paymentMethod: String = "alipay",
)
