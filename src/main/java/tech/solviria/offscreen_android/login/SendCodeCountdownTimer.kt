/*
 * Drives the resend countdown: each one-second tick of a 60-second timer lowers the status
 * countdown by one, and the end sets READY.
 */
package tech.solviria.offscreen_android.login

import android.os.CountDownTimer
import tech.solviria.offscreen_android.login.RegisterViewModel.SendCodeButtonStatus

class SendCodeCountdownTimer(private val viewModel: RegisterViewModel) : CountDownTimer(
    60 * 1000,
    1 * 1000
) {

  override fun onFinish() {
    viewModel.sendCodeButtonStatus.value = SendCodeButtonStatus(SendCodeButtonStatus.State.READY)
  }

  override fun onTick(millisUntilFinished: Long) {
    // Ignores millisUntilFinished and keeps the current state, so after a COUNTDOWN of 60 the
    // first tick gives 59.
    with(viewModel.sendCodeButtonStatus.value!!) {
      viewModel.sendCodeButtonStatus.value =  SendCodeButtonStatus(state, countdown - 1)
    }
  }
}
