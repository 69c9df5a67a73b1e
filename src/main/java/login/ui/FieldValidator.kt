/*
 * Validates login input and returns a localized error string, or null when the input passes. Kind
 * 0 checks a password and any other kind checks a phone number.
 */
package login.ui

import app.res2.StringResources
import tech.solviria.offscreen_android.login.LoginViewModel

class FieldValidator(val viewModel: LoginViewModel, val kind: Int): (String?) -> String? {
    override fun invoke(value: String?): String? {
        return when (kind) {
            0 -> {
                // A null input throws NullPointerException here instead of producing an error
                // message.
                val s = value!!
                when {
                    s.length == 0 -> viewModel.context.getString(StringResources.password_edit_text_required_error)
                    // Valid passwords are 8 to 30 characters inclusive; for example, 7 characters
                    // gives the too-short message and 31 gives the too-long one.
                    s.length < 8 -> viewModel.context.getString(StringResources.password_edit_text_length_too_short_error)
                    s.length > 30 -> viewModel.context.getString(StringResources.password_edit_text_length_too_long_error)
                    else -> null
                }
            }
            else -> {
                val s = value!!
                when {
                    s.length == 0 -> viewModel.context.getString(StringResources.phone_edit_text_required_error)
                    // Only the length is checked, and it must be exactly 11 characters; the
                    // content itself is never inspected.
                    s.length != 11 -> viewModel.context.getString(StringResources.phone_edit_text_length_error)
                    else -> null
                }
            }
        }
    }
}
