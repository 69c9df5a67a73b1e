package app.limit.edit

import binding.SettingsBinding
import com.solviria.offscreen.view.CustomTextView

// The app limit editor's pause/resume label under its layout id's name; SettingsBinding keeps it
// in headerView (EditAppLimitActivity passes it in that slot).
val SettingsBinding.editAppLimitBottomResumeOrPauseText get() = headerView as CustomTextView
