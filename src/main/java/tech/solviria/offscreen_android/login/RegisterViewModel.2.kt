/*
 * Holds the state of a phone sign-up form whose mode is either register or forgotten password. The
 * phone, code, password and confirmation inputs are LiveData, and each is mapped through an
 * InputValidator; the register check treats a null result as valid. updateRegisterButtonStatus
 * recomputes the register state from these inputs and results. The send-code status drives that
 * button's enabled flag and text, and the countdown timer is built in init and cancelled in
 * onCleared.
 */
package tech.solviria.offscreen_android.login

import account.AccountManager
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.network2.AuthRepository
import app.res2.StringResources
import login.ui.BooleanToIntMapper
import login.ui.InputValidator

class RegisterViewModel(
    val service: AuthRepository,
    val repository: AccountManager,
    val context: Context,
    application: Application
) : AndroidViewModel(application) {

    @Keep
    enum class Mode {
        REGISTER, FORGET_PASSWORD
    }

    @Keep
    data class SendCodeButtonStatus(val state: State, val countdown: Int = 0) {

        @Keep
        enum class State {
            READY, LOADING, COUNTDOWN
        }
    }

    @Keep
    data class RegisterButtonStatus(val state: State) {

        @Keep
        enum class State {
            ERROR, READY, LOADING
        }
    }

    // The callbacks reach the service and the countdown under these names.
    val authService: AuthRepository get() = service
    val sendCodeCountdownTimer: SendCodeCountdownTimer get() = sendCodeJob

    // UI Data
    var mode: Mode = Mode.REGISTER
    @JvmField
    val phoneInput = MutableLiveData<String?>()
    /**
     * A mapped LiveData only recomputes while it has an active observer, so reading its value
     * elsewhere gives the result for the last observed input.
     */
    val phoneValid = phoneInput.map(InputValidator(this, 2))
    @JvmField
    val codeInput = MutableLiveData<String?>()
    val codeValid = codeInput.map(InputValidator(this, 0))
    @JvmField
    val passwordInput = MutableLiveData<String?>()
    val passwordValid = passwordInput.map(InputValidator(this, 1))
    val verifyPasswordInput = MutableLiveData<String?>()
    // The confirmation field, under the name the register binding's watchers use.
    @JvmField
    val confirmInput: MutableLiveData<String?> = verifyPasswordInput
    val verifyPasswordValid = verifyPasswordInput.map(
        InputValidator(
            this,
            3
        )
    )

    val sendCodeButtonStatus = MutableLiveData<SendCodeButtonStatus>()
    val sendCodeButtonEnabled = sendCodeButtonStatus.map(SendCodeReadyCheck)
    val sendCodeButtonText =
        sendCodeButtonStatus.map(SendCodeTextMapper(application))

    val agreedToTerms = MutableLiveData<Boolean>()
    val agreementChecked = agreedToTerms.map(BooleanToIntMapper.SECOND_MAPPING)

    val registerEnabledInput = MutableLiveData<Boolean>()

    val registerButtonStatus = MutableLiveData<RegisterButtonStatus>()
    val registerButtonEnabled = registerButtonStatus.map(RegisterButtonReadyCheck)
    val registerButtonText =
        registerButtonStatus.map(RegisterButtonTextMapper(this, application))

    // Timer Job
    val sendCodeJob: SendCodeCountdownTimer

    init {
        // Both statuses get a value here so their mapped button LiveData have something to emit on
        // first observe; the register button starts in ERROR until updateRegisterButtonStatus
        // finds every field filled and valid.
        sendCodeButtonStatus.value = SendCodeButtonStatus(SendCodeButtonStatus.State.READY)
        sendCodeJob = SendCodeCountdownTimer(this)
        agreedToTerms.value = false
        registerButtonStatus.value = RegisterButtonStatus(RegisterButtonStatus.State.ERROR)

    }

    override fun onCleared() {
        // Stops the countdown so it does not keep running after the ViewModel is discarded.
        sendCodeJob.cancel()
    }

    fun updateRegisterButtonStatus() {
        // Edits made during LOADING leave the status alone, so a request in flight keeps its
        // state.
        if (registerButtonStatus.value?.state != RegisterButtonStatus.State.LOADING) {
            // READY needs all four fields non-empty and all four validator results null; for
            // example, a filled phone and password with an empty code gives ERROR.
            registerButtonStatus.value = RegisterButtonStatus(
                if (!TextUtils.isEmpty(passwordInput.value)
                    && !TextUtils.isEmpty(phoneInput.value)
                    && !TextUtils.isEmpty(codeInput.value)
                    && !TextUtils.isEmpty(verifyPasswordInput.value)
                    && passwordValid.value == null
                    && phoneValid.value == null
                    && verifyPasswordValid.value == null
                    && codeValid.value == null
                ) RegisterButtonStatus.State.READY else RegisterButtonStatus.State.ERROR
            )
        }
    }

    fun toggleAgreement() {
        // A null value counts as false, so the first toggle yields true.
        agreedToTerms.value = !(agreedToTerms.value ?: false)
    }

    /**
     * Checks the phone (exactly 11 characters), the code (exactly 6), the password, then the
     * confirmation, stopping at the first failure with one toast and false; the returns inside let
     * leave this function, not just the lambda.
     */
    fun validateInputs(): Boolean {
        phoneInput.value.let { input ->
            if (input == null || input.isEmpty() || input.length != 11) {
                showToastResource(StringResources.please_enter_valid_phone)
                return false
            }
        }

        codeInput.value.let { input ->
            if (input == null || input.isEmpty() || input.length != 6) {
                showToastResource(StringResources.please_enter_valid_code)
                return false
            }
        }

        passwordInput.value.let { input ->
            if (input == null || input.isEmpty() || input.length < 8 || input.length > 30) {
                showToastResource(StringResources.please_enter_valid_password)
                return false
            }
            // The confirmation is checked only after the password passes, and must equal it
            // exactly.
            verifyPasswordInput.value.let { verifyInput ->
                if (verifyInput == null || verifyInput.isEmpty() || verifyInput != input) {
                    showToastResource(StringResources.please_enter_valid_verify_password)
                    return false
                }
            }
        }

        return true
    }

    fun showToastResource(resId: Int) {
        // Uses the constructor's context, not the Application passed to the superclass.
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show()
    }

    fun showToast(verifyPassword: String) {
        Toast.makeText(context, verifyPassword, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * These forward to the instance methods, with the view model passed as an argument.
         */
        fun showToast(viewModel: RegisterViewModel, message: String) = viewModel.showToast(message)

        fun showToastResource(viewModel: RegisterViewModel, resource: Int) = viewModel.showToastResource(resource)
    }
}
