/*
 * Request payload naming the product whose details should be fetched.
 */
package tech.solviria.offscreen_android.utils.api.model

data class GetProductInfoRequestBody(val productId: String)
