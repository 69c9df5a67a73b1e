/*
 * One click listener whose integer action picks among unrelated tasks. These are permission
 * requests for non-Pro users, opening the system usage-access settings screen, a deliberate crash,
 * a storage permission request, rebuilding daily history inside a Realm instance, and starting a
 * backup. Actions 0 and 1 only read a static value, and any other unlisted value does nothing. The
 * top page is looked up at click time, so whichever page is current receives the request or
 * intent.
 */
package app.calendar

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import app.backup.BackupFiles
import app.core.PageManager
import app.task2.RealmTask
import app.log.BitmapSaver
import app.log.Logger
import app.offscreen.auth.AuthSignClient
import app.permission.PermissionCompat
import app.pro.ProState
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.focus.statistic.AldaTiaItemView
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import io.realm.Realm

class ActionClickListener(@JvmField val action: Int) : View.OnClickListener {
    override fun onClick(v: View) { 
        when (action) {
            0 -> {
                val view = CalendarActivity.defaultValue
            } 
            1 -> {
                val view = CreateTagActivity.REQUEST_CODE
            }
            2 -> {
                val view = AldaTiaItemView.defaultIndex
                val activity = PageManager.getTopPage()
                // Nothing happens when no page is on top or when the user is already Pro.
                if (activity != null) {
                    if (!ProState.isPro) {
                        PermissionCompat.request(activity)
                    }
                }
            } 
            3 -> {
                val activity = PageManager.getTopPage()
                if (activity != null) {
                    val intent = Intent("android.settings.USAGE_ACCESS_SETTINGS")
                    intent.addFlags(268435456)
                    // A device without this settings screen throws ActivityNotFoundException,
                    // which is logged so the click does not crash.
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Logger.logError(e)
                    }
                }
            } 
            4 -> {
                val view = AppStatisticItemView.defaultValue
                val activity = PageManager.getTopPage()
                if (activity != null) {
                   if (!ProState.isPro) {
                        PermissionCompat.request(activity)
                   }
                }
            } 
            5 -> {
                // This action always throws, so the click ends with an unhandled exception.
                throw RuntimeException("Firebase Test Crash")
            } 
            6 -> {
                BitmapSaver.requestStoragePermission(AuthSignClient(14))
            } 
            7 -> {
                // The rebuild block gets a Realm that is opened here only for the length of the
                // call.
                val block = RealmTask.rebuildDailyHistory
                var r: Realm? = null
                // The realm is closed in finally even if the rebuild throws, unless isClosed reports
                // true.
                try {
                    r = Realm.getDefaultInstance()
                    block.invoke(r)
                } finally {
                    if (r != null && !r.isClosed) {
                        r.close()
                    }
                }
            } 
            8 -> {
                // The callback passes its argument to RealmTask.showBackupSuccess.
                BackupFiles.backup(true, { RealmTask.showBackupSuccess(it) })
            } 
            else -> {
            }
        }
    }
}
