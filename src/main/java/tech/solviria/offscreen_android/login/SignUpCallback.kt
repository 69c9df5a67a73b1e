/*
 * Handles the result of a sign-up request. Both outcomes reset the register button to READY. A
 * body carrying a token installs authenticated API clients built from it, records the login for
 * the given username and shows a success toast. An error body is shown as a raw toast, and failure
 * shows a generic message.
 */
package tech.solviria.offscreen_android.login

import app.network2.AuthApiFactory
import app.network2.SignApiFactory
import app.res2.StringResources
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tech.solviria.offscreen_android.login.RegisterViewModel.RegisterButtonStatus
import tech.solviria.offscreen_android.utils.api.model.SignUpResponse

class SignUpCallback(private val viewModel: RegisterViewModel, private val username: String) : Callback<SignUpResponse> {

  override fun onFailure(call: Call<SignUpResponse>, t: Throwable) {
    viewModel.registerButtonStatus.value = RegisterButtonStatus(RegisterButtonStatus.State.READY)
    RegisterViewModel.showToastResource(viewModel, StringResources.fail_to_signup)
  }

  override fun onResponse(
      call: Call<SignUpResponse>,
      response: Response<SignUpResponse>
  ) {
    viewModel.registerButtonStatus.value = RegisterButtonStatus(RegisterButtonStatus.State.READY)
    // A null body or a null token skips the login steps entirely.
    val token = (response.body() as SignUpResponse?)?.token
    token?.let {
      viewModel.authService.authApi = AuthApiFactory.createAuthApi(it)
      viewModel.authService.authSignApi = SignApiFactory.createSignApi(it)
      viewModel.repository.login(username, it)
      RegisterViewModel.showToastResource(viewModel, StringResources.signup_successfully)
    }
    response.errorBody()?.string()?.let {
      RegisterViewModel.showToast(viewModel, it)
    }
  }
}
