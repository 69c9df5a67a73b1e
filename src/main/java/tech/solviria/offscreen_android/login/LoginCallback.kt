/*
 * Handles the result of a sign-in request for the login screen. Either outcome first returns the
 * login button to READY, which ends the LOADING state. A response with a body installs
 * authenticated API clients built from its token, records the login for the given username and
 * shows a success toast.
 */
package tech.solviria.offscreen_android.login

import android.widget.Toast
import app.network2.AuthApiFactory
import app.network2.SignApiFactory
import app.res2.StringResources
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tech.solviria.offscreen_android.login.LoginViewModel.LoginButtonStatus
import tech.solviria.offscreen_android.utils.api.model.SignInResponse

class LoginCallback(private val viewModel: LoginViewModel, private val username: String) :
    Callback<SignInResponse> {

  override fun onFailure(call: Call<SignInResponse>, t: Throwable) {
    // No response arrived, so only the generic failure message is shown.
    viewModel.loginButtonStatusLiveData.value = LoginButtonStatus(LoginButtonStatus.State.READY)
    viewModel.showToast(StringResources.fail_to_login)
  }

  override fun onResponse(call: Call<SignInResponse>, response: Response<SignInResponse>) {
    viewModel.loginButtonStatusLiveData.value = LoginButtonStatus(LoginButtonStatus.State.READY)
    response.body()?.let {
      val signInResponse = it as SignInResponse
      val token = signInResponse.token
      viewModel.authService.authApi = AuthApiFactory.createAuthApi(token)
      viewModel.authService.authSignApi = SignApiFactory.createSignApi(token)
      viewModel.repository.login(username, signInResponse.token)
      viewModel.showToast(StringResources.log_in_successfully)
    }
    // Retrofit leaves errorBody null on success, so this shows the server's raw error text only
    // for failed responses. A failed response without an error body shows nothing beyond the
    // button reset.
    val error = response.errorBody()?.string()
    error?.let {
      Toast.makeText(viewModel.context, it, Toast.LENGTH_SHORT).show()
    }
  }
}
