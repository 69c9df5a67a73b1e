/*
 * Code request for a phone number; appId defaults to a fixed package-style string.
 */
package tech.solviria.offscreen_android.utils.api.model

data class GetCodeRequestBody(
    val phone: String,
    val appId: String = "tech.solviria.offscreen_android.domestic",
)
