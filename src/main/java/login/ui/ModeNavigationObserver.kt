/*
 * Observer that opens the register screen from the login screen when its LiveData turns true, and
 * ignores false or null. Kind 0 passes mode FORGET_PASSWORD with the forget-password title and
 * then sets toastLiveData to null. Any other kind passes REGISTER with the register title and sets
 * eventLiveData to null. Both arguments travel in the action's argumentMap under the keys "mode"
 * and "title", and are written before navigate is called.
 */
package login.ui

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.res2.StringResources
import tech.solviria.offscreen_android.login.LoginFragment
import tech.solviria.offscreen_android.login.LoginViewModel
import tech.solviria.offscreen_android.login.RegisterViewModel

class ModeNavigationObserver(val fragment: LoginFragment, val viewModelLazy: Lazy<LoginViewModel>, val kind: Int): Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        when (kind) {
            0 -> {
                if (value == true) {
                    val action = ActionLoginFragmentToRegisterFragment()
                    val mode: RegisterViewModel.Mode? = RegisterViewModel.Mode.FORGET_PASSWORD
                    if (mode == null) {
                        throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                    }
                    val argumentMap = action.argumentMap
                    argumentMap["mode"] = mode
                    // The title is stored as a string resource id, the same kind of id the
                    // validators pass to getString, not as resolved text.
                    argumentMap["title"] = StringResources.forget_password
                    fragment.findNavController().navigate(action)
                    viewModelLazy.value.toastLiveData.value = null
                }
            }
            else -> {
                if (value == true) {
                    val action = ActionLoginFragmentToRegisterFragment()
                    val mode: RegisterViewModel.Mode? = RegisterViewModel.Mode.REGISTER
                    if (mode == null) {
                        throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                    }
                    val argumentMap = action.argumentMap
                    argumentMap["mode"] = mode
                    argumentMap["title"] = StringResources.register
                    fragment.findNavController().navigate(action)
                    viewModelLazy.value.eventLiveData.value = null
                }
            }
        }
    }
}
