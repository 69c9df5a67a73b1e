package input

import app.util3.SystemUtils
import binding.LoginActivityBinding
import databinding.TextChangeCallback

/** Copies the login form's edited password into the view model's password field. */
class InputWatcher(val owner: LoginActivityBinding, val kind: Int) : TextChangeCallback {
    override fun onChange() {
        val newText = SystemUtils.getTextString(owner.passwordInput)
        owner.loginViewModel?.passwordLiveData?.value = newText
    }
}
