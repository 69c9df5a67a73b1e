/*
 * Sign-up reply whose token is nullable, so callers must handle a missing token.
 */
package tech.solviria.offscreen_android.utils.api.model

data class SignUpResponse (
    val token: String?,
)
