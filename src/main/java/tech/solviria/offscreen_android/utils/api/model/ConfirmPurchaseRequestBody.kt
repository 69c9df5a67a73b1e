/*
 * Request payload carrying the order id of a purchase to confirm.
 */
package tech.solviria.offscreen_android.utils.api.model

data class ConfirmPurchaseRequestBody(val orderId: String)
