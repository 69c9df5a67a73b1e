/*
 * Chooses the register screen's main button label from the button state and the view model's mode.
 * ERROR and READY share the idle label. LOADING shows the in-progress label, so a LOADING status
 * in FORGET_PASSWORD mode maps to reset_password_ing.
 */
package tech.solviria.offscreen_android.login

import android.app.Application
import app.res2.StringResources
import tech.solviria.offscreen_android.login.RegisterViewModel.Mode
import tech.solviria.offscreen_android.login.RegisterViewModel.RegisterButtonStatus

class RegisterButtonTextMapper(
    private val viewModel: RegisterViewModel,
    private val application: Application
) : (RegisterButtonStatus) -> String {

  override fun invoke(status: RegisterButtonStatus): String {
    return when (status.state) {
      RegisterButtonStatus.State.ERROR,
      RegisterButtonStatus.State.READY -> {
        // mode is a constructor val, so every call reads the same value.
        when (viewModel.mode) {
          Mode.REGISTER -> application.getString(StringResources.register)
          Mode.FORGET_PASSWORD -> application.getString(StringResources.reset_password)
        }
      }
      RegisterButtonStatus.State.LOADING ->
        when (viewModel.mode) {
          Mode.REGISTER -> application.getString(StringResources.registering)
          Mode.FORGET_PASSWORD -> application.getString(StringResources.reset_password_ing)
        }
    }
  }
}
