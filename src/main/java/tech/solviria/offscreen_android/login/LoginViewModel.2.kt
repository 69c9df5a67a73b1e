/*
 * Holds the login form's state as LiveData and derives the login button's enabled flag and label
 * from a single status value. Field edits feed the input LiveData. updateLoginButtonStatus
 * recomputes the status from the inputs and their mapped validation errors, and LoginCallback
 * resets it after a request. The button starts in ERROR and the visibility flag starts false.
 */
package tech.solviria.offscreen_android.login

import account.AccountManager
import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import login.ui.BooleanToIntMapper
import login.ui.FieldValidator
import app.network2.AuthRepository

class LoginViewModel(
    val authService: AuthRepository,
    val repository: AccountManager,
    val context: Context,
    application: Application
) : AndroidViewModel(application) {

  @Keep
  data class LoginButtonStatus(val state: State) {

    @Keep
    enum class State {
      ERROR, READY, LOADING
    }
  }

  /**
   * Leaves the status alone while a request is LOADING, so a field edit can't re-enable the button
   * mid-request. Otherwise READY needs both fields non-empty and both validation results null. For
   * example, username "a" with password "" gives ERROR.
   */
  fun updateLoginButtonStatus() {
    if (loginButtonStatusLiveData.value?.state == LoginButtonStatus.State.LOADING) {
      return
    }
    val username = usernameLiveData.value
    val password = passwordLiveData.value

    // These mapped values only track the latest input while something observes them, since map
    // builds on MediatorLiveData.
    val usernameError = usernameErrorLiveData.value
    val passwordError = passwordErrorLiveData.value
    val isLoginButtonReady =
        !username.isNullOrEmpty() && !password.isNullOrEmpty() && usernameError == null && passwordError == null
    val state = if (isLoginButtonReady) LoginButtonStatus.State.READY else LoginButtonStatus.State.ERROR
    loginButtonStatusLiveData.value = LoginButtonStatus(state)
  }

  fun showToast(resource: Int) {
    Toast.makeText(context, context.getString(resource), Toast.LENGTH_SHORT).show()
  }

  // The second argument selects which validation rule the mapper applies
  // The phone number that the login form's first field holds.
  @JvmField
  val phoneLiveData = MutableLiveData<String>()
  /**
   * Alias of phoneLiveData: both names read and write the same LiveData.
   */
  val usernameLiveData: MutableLiveData<String> get() = phoneLiveData
  val usernameErrorLiveData = usernameLiveData.map(FieldValidator(this, 1))

  @JvmField
  val passwordLiveData = MutableLiveData<String>()
  val passwordErrorLiveData = passwordLiveData.map(FieldValidator(this, 0))

  @JvmField
  val visibilityLiveData = MutableLiveData<Boolean>()
  val visibility = visibilityLiveData.map(BooleanToIntMapper.FIRST_MAPPING)
  // The password field's input type, as the login binding reads it.
  @JvmField
  val visibilityState: LiveData<Int> = visibility

  // Set by the layout's forget-password and register links; the fragment navigates on true.
  @JvmField
  val toastLiveData = MutableLiveData<Boolean?>()
  @JvmField
  val eventLiveData = MutableLiveData<Boolean?>()

  val stateLiveData = MutableLiveData<Any>()
  val messageLiveData = MutableLiveData<Any>()

  @JvmField
  val loginButtonStatusLiveData = MutableLiveData<LoginButtonStatus>()
  @JvmField
  val loginButtonEnabled = loginButtonStatusLiveData.map(LoginButtonReadyCheck)
  @JvmField
  val loginButtonText = loginButtonStatusLiveData.map(LoginButtonTextMapper(application))

  /**
   * This runs after the property initializers above, because Kotlin runs initializers and init
   * blocks in declaration order. Both LiveData must already exist here.
   */
  init {
    visibilityLiveData.value = false
    loginButtonStatusLiveData.value = LoginButtonStatus(LoginButtonStatus.State.ERROR)
  }

  companion object {
    @JvmStatic
    fun showToast(viewModel: LoginViewModel, resource: Int) = viewModel.showToast(resource)
  }
}
