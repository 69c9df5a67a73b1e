/*
 * Sign-up payload with the same fields as the reset-password one, including the defaulted appId.
 */
package tech.solviria.offscreen_android.utils.api.model

data class SignUpRequestBody (
    val phone: String,
    val code: String,
    val password: String,
    val appId: String = "YOUR_APP_ID",
)
