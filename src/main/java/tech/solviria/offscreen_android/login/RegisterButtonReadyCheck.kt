/*
 * Maps a register button status to its enabled flag: true only in READY, so ERROR and LOADING
 * disable it.
 */
package tech.solviria.offscreen_android.login

import tech.solviria.offscreen_android.login.RegisterViewModel.RegisterButtonStatus

object RegisterButtonReadyCheck : (RegisterButtonStatus) -> Boolean {

  override fun invoke(status: RegisterButtonStatus): Boolean {
    return status.state == RegisterButtonStatus.State.READY
  }
}
