/*
 * Maps a login button status to whether the button is enabled, true only for the READY state.
 */
package tech.solviria.offscreen_android.login

import tech.solviria.offscreen_android.login.LoginViewModel.LoginButtonStatus

object LoginButtonReadyCheck : (LoginButtonStatus) -> Boolean {

  override fun invoke(status: LoginButtonStatus): Boolean {
    return status.state == LoginButtonStatus.State.READY
  }
}
