/*
 * Drives the add/edit app-limit page. It holds either the App passed in, or a detached draft App
 * that collects the choices in add mode. Dialog results arrive as EventBus events on the main
 * thread; they update the target object and the activity's views, then re-check whether the title
 * bar's save button is enabled. onPageCreate must run first, because it registers for events and
 * fills the views. onPageDestroy unregisters and closes the Realm, after which the realm field
 * must not be used.
 */
package app.limit.edit

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.titlebar.TitleBarView
import app.calendar.ActionClickListener
import app.core.PageManager
import app.core.ResourceUtils
import app.focus.AppRealmHelper
import app.log.Logger
import mvp.BasePresenter
import mvp.PageView
import app.res2.DrawableRes
import app.res2.StringResources
import app.statistic.event.PackageEvent
import app.statistic.event.PackageFragmentEvent
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import io.realm.Realm
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A null app selects add mode and a non-null one edit mode; because app is a val, the mode never
 * changes for the presenter's lifetime.
 */
class EditAppLimitPresenter(val app: App?) : BasePresenter<PageView>() {
    /**
     * Created in both modes but read only while app is null; it is a plain object whose fields the
     * helper copies when the new limit is saved.
     */
    val draftApp = App()
    /**
     * Opened when the presenter is built and closed in onPageDestroy; the click listener runs its
     * transactions on it too, so all use must stay on the opening thread.
     */
    val realm: Realm = Realm.getDefaultInstance()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PackageFragmentEvent) {
        // The tag filters out limit picks from other dialogs; it is the tag the change-limit click
        // passes when showing the dialog.
        if (TextUtils.equals(event.fragmentTag, "editAppLimitChangeLimit")) {
            val target = app ?: draftApp
            // The event's timestamp is stored directly as the limit value.
            target.limit = event.timestamp
            (mvpView as EditAppLimitActivity).setLimitText(target.limit)
            updateRightButton()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(appLimitChooseAppEvent: PackageEvent) {
        // Ignored in edit mode, where the chosen app cannot change.
        if (app != null) return
        draftApp.packageName = appLimitChooseAppEvent.pkgName
        draftApp.label = Logger.getAppName(appLimitChooseAppEvent.pkgName)
        ((mvpView as EditAppLimitActivity).binding.footerView as CustomTextView).text = draftApp.label
        (mvpView as EditAppLimitActivity).setAppIcon(Logger.getAppIcon(draftApp.packageName))
        updateRightButton()
    }

    fun updateRightButton() {
        val activity = mvpView as EditAppLimitActivity
        // An existing record is always savable; a draft needs both a package name and isNoLimit
        // false before save is enabled.
        if (app != null) {
            (activity.binding.titleBar as TitleBarView).setRightBtn1Enable(true)
        } else {
            (activity.binding.titleBar as TitleBarView).setRightBtn1Enable(!draftApp.isNoLimit && !TextUtils.isEmpty(draftApp.packageName))
        }
    }

    fun updatePauseButton(pauseMillis: Long) {
        val activity = mvpView as EditAppLimitActivity
        // -1 means no active pause, so the button offers Pause; any other value offers Resume.
        if (pauseMillis == -1L) {
            activity.binding.editAppLimitBottomResumeOrPauseText.setText(StringResources.app_limit_pause)
            activity.binding.editAppLimitBottomResumeOrPauseText.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(DrawableRes.edit_app_limit_pause), null, null, null)
        } else {
            activity.binding.editAppLimitBottomResumeOrPauseText.setText(StringResources.app_limit_resume)
            activity.binding.editAppLimitBottomResumeOrPauseText.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(DrawableRes.edit_app_limit_resume), null, null, null)
        }
    }

    /**
     * 暂停应用限额
     * @param delayMills 暂停时间, 单位毫秒
     */
    fun pauseLimit(delayMills: Long) {
        // Does nothing in add mode; the click listener passes -1 here to resume a paused limit.
        val app = this.app ?: return
        app.limitPauseDate = Date()
        app.limitPauseMillis = delayMills
        // The helper persists the start time and duration for the package and returns the stored
        // App, and its appTodayLimitPauseMillis drives the button rather than the value just set.
        val pausedApp = AppRealmHelper.pauseAppLimit(app.limitPauseMillis, app.limitPauseDate!!, app.packageName, realm)
        updatePauseButton(pausedApp.appTodayLimitPauseMillis)
    }

    @Suppress("DEPRECATION")
    override fun onPageCreate(savedInstanceState: Bundle?) {
        // The check avoids registering twice, which EventBus rejects with an exception, if
        // onPageCreate runs again for the same presenter.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val isAdd = app == null
        val activity = mvpView as EditAppLimitActivity

        // Only add mode makes the app row clickable for choosing an app; edit mode removes the row
        // background and gives it a different listener.
        if (isAdd) {
            (activity.binding.contentView as TextSettingItemView).setBackgroundResource(DrawableRes.setting_item_view_round_selector)
            (activity.binding.contentView as TextSettingItemView).setOnClickListener(EditAppLimitClickListener(activity, 0))
        } else {
            (activity.binding.contentView as TextSettingItemView).setBackgroundResource(0)
            (activity.binding.contentView as TextSettingItemView).setOnClickListener(ActionClickListener(9))
        }

        updateRightButton()
        (activity.binding.panelLayout as LinearLayout).visibility = if (isAdd) View.GONE else View.VISIBLE
        // -1 is passed as the limit when there is no record yet.
        activity.setLimitText(app?.limit ?: -1L)
        (activity.binding.footerView as CustomTextView).text = app?.label
        (activity.binding.inputView as EditText).setText(app?.limitNotify)

        if (app != null) {
            //显示应用图标，获取不到时为 null
            val pkgName = app.packageName
            // Stays null when the package is not installed, because getApplicationInfo then throws
            // NameNotFoundException, so setAppIcon receives null instead of the page failing.
            var icon: Drawable? = null
            try {
                val packageManager = PageManager.application.packageManager
                icon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA))
            } catch (exception: PackageManager.NameNotFoundException) {
                Logger.logError(exception)
            }
            activity.setAppIcon(icon)
            // The pause button is set up only in edit mode, matching the panel being visible only
            // then.
            updatePauseButton(app.appTodayLimitPauseMillis)
            activity.setTitleResource(StringResources.app_edit_limit)
        } else {
            activity.setTitleResource(StringResources.app_add_limit)
            activity.setAppIcon(null)
        }
    }

    /** Closes the editor once the limit is saved or deleted, if the page is still there. */
    fun tryFinishActivity() {
        (mvpView as? EditAppLimitActivity)?.finish()
    }

    override fun onPageDestroy() {
        // Pairs with the registration in onPageCreate and the Realm opened at construction; the
        // presenter must not be reused after this.
        EventBus.getDefault().unregister(this)
        realm.close()
    }

}
