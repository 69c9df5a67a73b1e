/*
 * Handles the result of a password-reset request for the register screen. Both outcomes return the
 * button to READY. Success shows a confirmation and sets registerEnabledInput to true, failure
 * shows a generic message, and any error body is shown verbatim.
 */
package tech.solviria.offscreen_android.login

import app.res2.StringResources
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tech.solviria.offscreen_android.login.RegisterViewModel.RegisterButtonStatus

class ResetPasswordCallback(private val viewModel: RegisterViewModel) : Callback<Void> {

  override fun onFailure(call: Call<Void>, t: Throwable) {
    with(viewModel) {
      registerButtonStatus.value = RegisterButtonStatus(RegisterButtonStatus.State.READY)
      RegisterViewModel.showToastResource(this, StringResources.fail_to_reset)
    }
  }

  override fun onResponse(
      call: Call<Void>,
      response: Response<Void>
  ) {
    with(viewModel) {
      registerButtonStatus.value = RegisterButtonStatus(RegisterButtonStatus.State.READY)
      // A non-successful response with no error body only resets the button.
      if (response.isSuccessful) {
        RegisterViewModel.showToastResource(this, StringResources.reset_successfully)
        registerEnabledInput.value = true
      }
      response.errorBody()?.string()?.let {
        RegisterViewModel.showToast(this, it)
      }
    }
  }
}
