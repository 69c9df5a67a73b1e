/*
 * Handles taps on notification type rows. The stacked row is a pro feature: non-pro users are sent
 * to the upgrade screen, and pro users get the custom notify dialog. Any other row saves its type,
 * posts an event carrying it and asks the activity to redraw the selection.
 */
package app.task2

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import event.NightNotifyTypeUpdateEvent as NotifyTypeEvent
import org.greenrobot.eventbus.EventBus
import app.pro.ProState
import app.settings.AppSettings
import binding.ListItemBinding
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.NightOwlReminderNotifyActivity

class NotifyTypeClickListener(
    private val itemView: ConstraintLayout,
    private val option: ListItemBinding,
    private val activity: NightOwlReminderNotifyActivity,
    private val notifyType:Int
):View.OnClickListener{

    override fun onClick(v: View?) {
        // The branch is chosen by the row this listener was built for, not by the clicked view v.
        if (itemView == option.stackContainer) {
            if (!ProState.isPro) {
                activity.startActivity(Intent(activity, ProActivity::class.java))
                // Returning here keeps non-pro users from ever reaching the dialog.
                return
            }
            val notifyDialog= NightOwlCustomNotifyDialog()
            notifyDialog.show(activity.supportFragmentManager,"customNotify")
        }else{
            AppSettings.prefs.edit()
                .putInt("nightOwlReminderNotifyType",notifyType).apply()
            EventBus.getDefault().post(NotifyTypeEvent(notifyType))
            activity.refreshSelectedType()
        }
    }

}
