package tech.solviria.offscreen_android.utils.api.model

/**
 * Because price is in cents, "1999" formats as "¥19.99". A price that is not numeric makes
 * formattedPrice throw NumberFormatException.
 */
data class GetProductInfoResponse(
    val title: String,
    val productId: String,
    private val price: String,
    val type: String,
    val duration: String,
) {
    // price is given in cents
    val formattedPrice: String
        get() = "¥" + "%.2f".format(price.toDouble() / 100)
}
