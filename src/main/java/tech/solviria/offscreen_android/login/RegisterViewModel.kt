/*
 * Holds the state of a screen that either registers an account or resets a password, as chosen
 * once by mode. Three LiveData carry the send-code button status, the register button status and
 * an input-enable flag. Mapped LiveData turn each status into button text and an enabled flag.
 * Network callbacks and the countdown timer write these statuses, and the companion helpers show
 * toasts through the private context.
 */
package tech.solviria.offscreen_android.login

import account.AccountManager
import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.network2.AuthRepository

class RegisterViewModel(
        val authService: AuthRepository,
        private val context: Context,
        val repository: AccountManager,
        val mode: Mode,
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

    /**
     * No initial values are set here, so the mapped text and enabled LiveData emit nothing until a
     * status is first assigned.
     */
    val sendCodeButtonStatus = MutableLiveData<SendCodeButtonStatus>()
    val registerButtonStatus = MutableLiveData<RegisterButtonStatus>()
    val registerEnabledInput = MutableLiveData<Boolean>()

    val registerButtonText = registerButtonStatus.map(RegisterButtonTextMapper(this, application))
    val registerButtonEnabled = registerButtonStatus.map(RegisterButtonReadyCheck)

    val sendCodeCountdownTimer = SendCodeCountdownTimer(this)
    val sendCodeButtonText = sendCodeButtonStatus.map(SendCodeTextMapper(application))
    val sendCodeButtonEnabled = sendCodeButtonStatus.map(SendCodeReadyCheck)

    /**
     * Stops the countdown so its ticks no longer write into this view model's LiveData after it is
     * cleared.
     */
    override fun onCleared() {
        sendCodeCountdownTimer.cancel()
        super.onCleared()
    }

    companion object {

        fun showToast(
                viewModel: RegisterViewModel,
                message: String
        ) {
            Toast.makeText(viewModel.context, message, Toast.LENGTH_SHORT).show()
        }

        fun showToastResource(viewModel: RegisterViewModel, resource: Int) {
            Toast.makeText(
                    viewModel.context,
                    viewModel.context.getString(resource),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }
}
