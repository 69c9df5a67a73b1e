/*
 * Sign-in reply holding a token, declared non-null, unlike the sign-up reply.
 */
package tech.solviria.offscreen_android.utils.api.model

data class SignInResponse (
    val token: String,
)
