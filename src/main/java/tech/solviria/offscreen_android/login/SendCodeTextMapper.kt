/*
 * Turns a send-code button status into its label, with one string per state.
 */
package tech.solviria.offscreen_android.login

import android.app.Application
import app.res2.StringResources
import tech.solviria.offscreen_android.login.RegisterViewModel.SendCodeButtonStatus

class SendCodeTextMapper(private val application: Application) : (SendCodeButtonStatus) -> String {

  override fun invoke(status: SendCodeButtonStatus): String {
    return when (status.state) {
      SendCodeButtonStatus.State.READY -> application.getString(StringResources.send_verify_code)
      SendCodeButtonStatus.State.LOADING -> application.getString(StringResources.sending_verify_code)
      // Formats the remaining seconds into the resend string as text, so a countdown of 42 passes
      // "42".
      SendCodeButtonStatus.State.COUNTDOWN -> application.getString(
          StringResources.resend_verify_code, status.countdown.toString()
      )
    }
  }
}
