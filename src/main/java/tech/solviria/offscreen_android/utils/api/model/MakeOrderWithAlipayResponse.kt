/*
 * Order reply pairing the new order id with its signed string, nested inside OrderInfo.
 */
package tech.solviria.offscreen_android.utils.api.model

data class MakeOrderWithAlipayResponse(
    val orderId: String,
    val orderInfo: OrderInfo,
) {
    data class OrderInfo(val signedString: String)
}
