/*
 * Reset-password payload of phone, code and new password, with appId given a fixed default.
 */
package tech.solviria.offscreen_android.utils.api.model

data class ResetPasswordRequestBody (
    val phone: String,
    val code: String,
    val password: String,
    val appId: String = "YOUR_APP_ID",
)
