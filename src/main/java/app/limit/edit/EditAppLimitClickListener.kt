/*
 * Routes clicks on the app-limit editor by a fixed mode number, and each branch works through the
 * activity's presenter and its Realm. Choosing an app and changing the limit only open bottom
 * dialogs, whose results come back to the presenter as EventBus events instead of through this
 * class. Pausing toggles through presenter.pauseLimit. Deleting clears the limit after a confirm
 * dialog, and any other mode saves the record. These last two upsert inside a begin/commit
 * transaction, post an AppEvent and then close the page.
 */
package app.limit.edit

import android.view.View
import app.core.PageManager
import app.core.ResourceUtils
import app.dialog.BottomListDialogFragment.FACTORY
import app.focus.AppRealmHelper
import app.res2.StringResources
import app.statistic.event.AppEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import org.greenrobot.eventbus.EventBus

/**
 * The mode is fixed at construction, so each clickable view needs its own listener instance; the
 * presenter passes 0 for the app row.
 */
class EditAppLimitClickListener(
    private val activity: EditAppLimitActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            MODE_CHOOSE_APP -> {
                val presenter = activity.getAppLimitPresenter()
                // Picking an app is only possible in add mode; when editing an existing record
                // this click does nothing.
                if (presenter.app == null) {
                    // Without a top page there is no fragment manager to host the dialog, so the
                    // click is dropped.
                    val page =
                        PageManager.getTopPage() ?: return
                    FACTORY.showAppSelectDialog(
                        page.supportFragmentManager, "appLimitChooseApp", 0, presenter.realm
                    )
                }
            }
            MODE_EDIT_CHANGE_LIMIT -> {
                val presenter = activity.getAppLimitPresenter()
                val page = PageManager.getTopPage() ?: return
                // The tag must match the one the presenter's PackageFragmentEvent handler checks,
                // or the chosen limit is ignored; the draft is the target when adding.
                FACTORY.showAppLimitDialog(presenter.app ?: presenter.draftApp, page.supportFragmentManager, "editAppLimitChangeLimit", false)
            }
            MODE_EDIT_PAUSE -> {
                val presenter = activity.getAppLimitPresenter()
                val app = presenter.app
                // -1 marks no active pause, so any other value makes this click resume, by passing
                // -1, instead of opening the pause picker.
                if (app != null && app.appTodayLimitPauseMillis != -1L) {
                    // 已暂停时恢复限额
                    presenter.pauseLimit(-1L)
                } else if (app != null) {
                    val page = PageManager.getTopPage() ?: return
                    FACTORY.showPauseDialog(page.supportFragmentManager) { delay -> presenter.pauseLimit(delay) }
                }
            }
            MODE_EDIT_DELETE -> {
                val presenter = activity.getAppLimitPresenter()
                val dialog = MaterialDialog(PageManager.getTopPage()!!)
                // In add mode app is null, so the label in the message falls back to an empty
                // string.
                dialog.message(text = ResourceUtils.getFormattedString(StringResources.edit_app_limit_delete_tips, presenter.app?.label ?: ""))
                dialog.negativeButton(StringResources.dialog_cancel)
                dialog.positiveButton(StringResources.dialog_confirm) {
                    // Nothing is written without a saved record; the three fields go back to -1 or
                    // empty and the object is upserted, so the row stays but has no limit.
                    presenter.app?.apply {
                        limit = -1L
                        limitNotify = ""
                        limitPauseMillis = -1L
                        presenter.realm.beginTransaction()
                        presenter.realm.insertOrUpdate(this)
                        presenter.realm.commitTransaction()
                        EventBus.getDefault().post(AppEvent(this))
                        presenter.tryFinishActivity()
                    }
                }
                dialog.show()
            }
            else -> {
                val presenter = activity.getAppLimitPresenter()
                // When editing, the presenter has already changed the object's fields, so the
                // whole object is upserted. When adding, the helper builds the record from the
                // draft's limit, notify text and package, and its result is what gets posted.
                var app = presenter.app
                if (app != null) {
                    presenter.realm.beginTransaction()
                    presenter.realm.insertOrUpdate(app)
                    presenter.realm.commitTransaction()
                } else {
                    val draftApp = presenter.draftApp
                    app = AppRealmHelper.setLimitNotify(
                        draftApp.limit, draftApp.limitNotify, draftApp.packageName, presenter.realm
                    )
                }
                EventBus.getDefault().post(AppEvent(app))
                presenter.tryFinishActivity()
            }
        }
    }

    companion object {
        private const val MODE_CHOOSE_APP = 0
        private const val MODE_EDIT_CHANGE_LIMIT = 1
        private const val MODE_EDIT_PAUSE = 2
        private const val MODE_EDIT_DELETE = 3
    }

}
