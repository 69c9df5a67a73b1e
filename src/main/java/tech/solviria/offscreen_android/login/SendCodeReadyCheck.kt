/*
 * Maps a send-code status to its enabled flag: true only in READY, so LOADING and COUNTDOWN
 * disable the button.
 */
package tech.solviria.offscreen_android.login

import tech.solviria.offscreen_android.login.RegisterViewModel.SendCodeButtonStatus

object SendCodeReadyCheck : (SendCodeButtonStatus) -> Boolean {

  override fun invoke(status: SendCodeButtonStatus): Boolean {
    return status.state == SendCodeButtonStatus.State.READY
  }
}
