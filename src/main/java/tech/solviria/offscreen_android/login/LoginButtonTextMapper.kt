/*
 * Picks the login button's label from its status: ERROR and READY share the login text, and
 * LOADING shows the in-progress text.
 */
package tech.solviria.offscreen_android.login

import android.app.Application
import app.res2.StringResources
import tech.solviria.offscreen_android.login.LoginViewModel.LoginButtonStatus

class LoginButtonTextMapper(private val application: Application) :
    (LoginButtonStatus) -> String {

  override fun invoke(status: LoginButtonStatus): String {
    // The when is exhaustive, so a new state fails to compile until it gets a label.
    return when (status.state) {
      LoginButtonStatus.State.ERROR,
      LoginButtonStatus.State.READY -> application.getString(StringResources.login)
      LoginButtonStatus.State.LOADING -> application.getString(StringResources.logining)
    }
  }
}
