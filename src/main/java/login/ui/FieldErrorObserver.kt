/*
 * Observer that refreshes the register button state on every change, then sets the string as the
 * error of the field chosen by kind: 0 phone, 1 password, 2 confirm, anything else code.
 */
package login.ui

import androidx.lifecycle.Observer
import binding.LoginFormBinding
import tech.solviria.offscreen_android.login.RegisterViewModel

class FieldErrorObserver(val binding: LoginFormBinding, val viewModelLazy: Lazy<RegisterViewModel>, val kind: Int) : Observer<String?> {
    override fun onChanged(value: String?) {
        viewModelLazy.value.updateRegisterButtonStatus()
        when(kind){
            0 -> binding.phoneField.error = value
            1 -> binding.passwordField.error = value
            2 -> binding.confirmField.error = value
            else -> binding.codeField.error = value
        }
    }
}
