/*
 * Handles two buttons on the screen time challenge page: action 0 shows the limit picker and any
 * other action toggles pause. A stored pause value of -1 means not paused. Any other value is
 * reset to -1, the pause date is cleared and the button is refreshed. When the value is -1, the
 * pause dialog opens instead.
 */
package app.task2

import android.view.View
import app.core.PageManager
import app.dialog.BottomListDialogFragment
import app.settings.AppSettings
import app.util2.DispatchLambda
import com.solviria.offscreen.setting.ScreenTimeChallengeActivity

class ScreenTimeClickListener(
    private val activity: ScreenTimeChallengeActivity,
    private val action:Int):View.OnClickListener {

    override fun onClick(v: View?) {
        val factory = BottomListDialogFragment.FACTORY
        when(action){
            0->{
                factory.showScreenTimeLimitDialog(
                    activity.supportFragmentManager, "limit"
                )
            }
            else->{
                val pauseMillis = AppSettings.screenTimePauseMillis()
                if (pauseMillis != -1L) {
                    // Both the date and the millis are cleared so no leftover pause state remains
                    // once the button is refreshed.
                    AppSettings.screenTimePauseDate = null
                    AppSettings.prefs.edit()
                        .putLong("screenTimePauseMillis", -1L).apply()
                    activity.updatePauseButton()
                }
                // Start "pause"
                else {
                    // With no top page there is nowhere to show the dialog, so the click is
                    // dropped.
                    val topPage = PageManager.getTopPage() ?: return
                    factory.showPauseDialog(
                        topPage.supportFragmentManager, DispatchLambda(
                            activity, 12
                        )
                    )
                }
            }
        }
    }
}
