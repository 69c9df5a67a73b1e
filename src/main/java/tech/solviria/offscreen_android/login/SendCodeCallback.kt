/*
 * Handles a request to send a verification code. Failure resets the send-code button to READY and
 * shows a failure toast. Success shows a confirmation and starts a 60-second resend countdown, and
 * any error body is shown as a toast.
 */
package tech.solviria.offscreen_android.login

import app.res2.StringResources
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tech.solviria.offscreen_android.login.RegisterViewModel.SendCodeButtonStatus

class SendCodeCallback(private val viewModel: RegisterViewModel) : Callback<Void> {

  override fun onFailure(call: Call<Void>, t: Throwable) {
    with(viewModel) {
      sendCodeButtonStatus.value = SendCodeButtonStatus(SendCodeButtonStatus.State.READY)
      RegisterViewModel.showToastResource(this, StringResources.fail_to_send_verify_code)
    }
  }

  override fun onResponse(call: Call<Void>, response: Response<Void>) {
    with(viewModel) {
      sendCodeButtonStatus.value = SendCodeButtonStatus(SendCodeButtonStatus.State.READY)
      if (response.isSuccessful) {
        RegisterViewModel.showToastResource(this, StringResources.verify_code_sended)
        // Cancelling first makes start run a full 60 seconds again if an earlier countdown is
        // still running. The value 60 matches the timer's span at one tick per second.
        sendCodeCountdownTimer.cancel()
        sendCodeButtonStatus.value =
            SendCodeButtonStatus(SendCodeButtonStatus.State.COUNTDOWN, 60)
        sendCodeCountdownTimer.start()
      }
      response.errorBody()?.string()?.let {
        RegisterViewModel.showToast(this, it)
      }
    }
  }
}
