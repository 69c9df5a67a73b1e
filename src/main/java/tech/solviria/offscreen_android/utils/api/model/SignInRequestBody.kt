/*
 * Sign-in payload where @JvmOverloads lets Java callers omit appId and get its default.
 */
package tech.solviria.offscreen_android.utils.api.model

data class SignInRequestBody @JvmOverloads constructor(
    val phone: String,
    val password: String,
    val appId: String = "YOUR_APP_ID",
)
