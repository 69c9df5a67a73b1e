package text

import app.util3.SystemUtils
import binding.LoginActivityBinding
import databinding.TextChangeCallback

/** Copies the login form's edited phone number into the view model's phone field. */
class EditTextWatcher(val owner: LoginActivityBinding, val kind: Int) : TextChangeCallback {
    override fun onChange() {
        val newText = SystemUtils.getTextString(owner.phoneInput)
        owner.loginViewModel?.phoneLiveData?.value = newText
    }
}
