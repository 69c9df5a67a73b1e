/*
 * Order response holding the order id plus payment parameters nested under orderInfo.result.
 */
package tech.solviria.offscreen_android.utils.api.model

data class MakeOrderWithTenpayResponse (
    val orderId: String,
    val orderInfo: OrderInfo,
) {
    data class OrderInfo (
        val result: Result,
    ) {
        data class Result (
            val appid: String,
            val partnerid: String,
            val prepayid: String,
            val `package`: String,
            val noncestr: String,
            val timestamp: String,
            val sign: String,
        )
    }
}
