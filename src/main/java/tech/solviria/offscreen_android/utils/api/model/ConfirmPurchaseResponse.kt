/*
 * Purchase-confirmation reply whose private raw status is exposed only as a two-value order
 * status, alongside a membership that may be null.
 */
package tech.solviria.offscreen_android.utils.api.model

import tech.solviria.offscreen_android.utils.database.model.Membership

data class ConfirmPurchaseResponse(
    private val status: String,
    val membership: Membership?,
) {
    /**
     * Only an exact match with the compared string yields PAID; every other string reads as
     * CREATED.
     */
    val orderStatus: Status get() = if (status == "paied") Status.PAID else Status.CREATED

    enum class Status {
        PAID,
        CREATED
    }
}
