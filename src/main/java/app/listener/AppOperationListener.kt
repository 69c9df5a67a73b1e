package app.listener

import android.app.Activity
import android.content.Intent
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity

/**
 * Row taps of the app operation lists. In the app limit list (mode 0) a tapped app opens the
 * limit editor for that app; the always-allowed and not-recorded lists only remove rows.
 */
class AppOperationListener(val activity: Activity) {
    fun onAppClick(app: App) {
        if ((activity as AppOperationActivity).appOperationPresenter.mode == 0) {
            activity.startActivity(Intent(activity, EditAppLimitActivity::class.java).putExtra("pkgName", app.packageName))
        }
    }
}
