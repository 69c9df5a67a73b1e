/*
 * Observer whose reaction to a LiveData change depends on kind, and kind also fixes which binding
 * and view model types it expects. A mismatched pair throws ClassCastException. Kinds 0 and 1
 * refresh the login button state and then show the value as the phone or password field error; a
 * null value clears that error. Any other kind reads the value as a registration result and, on
 * true, navigates from register back to login before setting registerEnabledInput to null.
 */
package login.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.res2.ResourceIds as IdResources
import binding.LoginBaseBinding
import tech.solviria.offscreen_android.login.LoginViewModel
import tech.solviria.offscreen_android.login.RegisterFragment
import tech.solviria.offscreen_android.login.RegisterViewModel

class ErrorMessageObserver(val binding: Any, val viewModelLazy: Lazy<ViewModel>, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                (viewModelLazy.value as LoginViewModel).updateLoginButtonStatus()
                (binding as LoginBaseBinding).phoneInput.error = value as String?
            }

            1 -> {
                (viewModelLazy.value as LoginViewModel).updateLoginButtonStatus()
                (binding as LoginBaseBinding).passwordInput.error = value as String?
            }
            else -> {
                // Null and false both pass the cast and fall through without navigating.
                val registered = value as Boolean?
                val fragment = binding as RegisterFragment
                if (registered == true) {
                    fragment.findNavController().navigate(ActionOnlyNavDirections(IdResources.action_register_fragment_to_login_fragment))
                    (viewModelLazy.value as RegisterViewModel).registerEnabledInput.value = null
                }
            }
        }

    }
}
