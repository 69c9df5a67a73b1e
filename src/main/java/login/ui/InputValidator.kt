/*
 * Validates the register form and returns a localized error message, or null when the input is
 * valid. Kind 0 checks the verification code, 1 the password, 2 the phone number, and any other
 * kind compares the repeated password with the view model's passwordInput. The first three kinds
 * assert the input is non-null, so a null value throws NullPointerException.
 */
package login.ui

import app.res2.StringResources
import tech.solviria.offscreen_android.login.RegisterViewModel

class InputValidator(val viewModel: RegisterViewModel, val kind: Int): (String?) -> String? {
    override fun invoke(value: String?): String? {
        return when (kind) {
            0 -> {
                val s = value!!
                when {
                    s.length == 0 -> viewModel.context.getString(StringResources.code_edit_text_required_error)
                    // The code must be exactly 6 characters long, so 5 and 7 both give the length
                    // error.
                    s.length != 6 -> viewModel.context.getString(StringResources.code_edit_text_length_error)
                    else -> null
                }
            }
            1 -> {
                val s = value!!
                when {
                    s.length == 0 -> viewModel.context.getString(StringResources.password_edit_text_required_error)
                    // Same bounds as the login password check: 8 to 30 characters inclusive.
                    s.length < 8 -> viewModel.context.getString(StringResources.password_edit_text_length_too_short_error)
                    s.length > 30 -> viewModel.context.getString(StringResources.password_edit_text_length_too_long_error)
                    else -> null
                }
            }
            2 -> {
                val s = value!!
                when {
                    s.length == 0 -> viewModel.context.getString(StringResources.phone_edit_text_required_error)
                    s.length != 11 -> viewModel.context.getString(StringResources.phone_edit_text_length_error)
                    else -> null
                }
            }
            else -> {
                // The repeated password must match the entered password once one is set
                if (value != null) {
                    // A null entry also passes. For example, "secret12" against "secret13" returns
                    // the mismatch error, while equal strings fall through to null.
                    if (viewModel.passwordInput.value != null && value != viewModel.passwordInput.value) {
                        return viewModel.context.getString(StringResources.verify_password_edit_text_not_equalt_to_password_error)
                    }
                }
                null
            }
        }
    }
}
