/*
 * Keeps the apps shown in one of three settings lists, chosen by mode. Mode 0 lists apps whose
 * limit is not -1, mode 1 lists apps flagged alwaysAllowed, and mode 2 lists apps flagged
 * notRecord. The items are loaded from Realm at construction and reloaded on the main thread
 * whenever an AppEvent, AppEventStub or AppNotRecordEvent arrives, after which the activity
 * updates its list visibility. onPageCreate registers with EventBus and sets the title and tips
 * for the mode. onPageDestroy unregisters and closes the Realm, so the realm must not be used
 * after that.
 */
package appoperation

import mvp.BasePresenter
import mvp.PageView
import app.log.Logger
import app.core.PageManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.os.Bundle
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.titlebar.TitleBarView
import io.realm.Realm
import app.res2.StringResources
import app.ui.cardview.AppAdapterHolder
import app.statistic.event.AppEvent
import app.statistic.event.AppEventStub
import app.statistic.event.AppNotRecordEvent
import org.greenrobot.eventbus.ThreadMode

class AppOperationPresenter(val mode: Int) : BasePresenter<PageView>() {
    /** The list's mode under the name the add button reads it by. */
    val limitType get() = mode

    /**
     * The adapter gets this same list object, so clearing and refilling it changes what the
     * adapter holds.
     */
    val items = mutableListOf<App>()
    /**
     * For mode 1 the adapter also gets this app's own package plus the system, launcher and
     * keyboard packages, with duplicates removed. Every other mode passes an empty list.
     */
    val adapter = AppAdapterHolder(
        items,
        if (mode == 1) {
            mutableListOf<String>().apply {
                add(PageManager.application.packageName)
                addAll(Logger.getSystemApps())
                addAll(Logger.launcherPackageNames())
                addAll(Logger.getKeyboardApps())
            }.distinct()
        } else {
            emptyList()
        }
    )
    /**
     * The Realm opens when the presenter is built and closes only in onPageDestroy.
     */
    val realm: Realm = Realm.getDefaultInstance()

    /**
     * This runs after the realm property above is initialised, because Kotlin runs initialisers in
     * declaration order, and loadApps needs that realm.
     */
    init {
        items.addAll(loadApps())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: AppEvent) {
        // Clearing before refilling drops apps whose flag was turned off, instead of merging them
        // with the new query results.
        items.clear()
        items.addAll(loadApps())
        (getMvpView() as AppOperationActivity).updateListVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: AppEventStub) {
        items.clear()
        items.addAll(loadApps())
        (getMvpView() as AppOperationActivity).updateListVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: AppNotRecordEvent) {
        items.clear()
        items.addAll(loadApps())
        (getMvpView() as AppOperationActivity).updateListVisibility()
    }

    /**
     * Any mode other than 0, 1 or 2 yields an empty list.
     */
    fun loadApps(): List<App> {
        return when (mode) {
            0 -> {
                realm.where(App::class.java).notEqualTo("limit", -1L).findAll()
            }
            1 -> {
                realm.where(App::class.java).equalTo("alwaysAllowed", true).findAll()
            }
            2 -> {
                realm.where(App::class.java).equalTo("notRecord", true).findAll()
            }
            else -> emptyList()
        }
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val title: Int
        val bottomTips: Int

        // Any mode other than 0 or 1 falls to the not-record texts, even though loadApps returns
        // nothing for modes above 2.
        when (mode) {
            0 -> {
                title = StringResources.setting_app_limit
                bottomTips = StringResources.app_operation_bottom_tips_limit
            }
            1 -> {
                title = StringResources.setting_app_always_allow
                bottomTips = StringResources.app_operation_bottom_tips_always_allow
            }
            else -> {
                title = StringResources.setting_app_not_record
                bottomTips = StringResources.app_operation_bottom_tips_not_record
            }
        }

        (getMvpView() as AppOperationActivity).apply {
            (binding.titleBar as TitleBarView).setTitle(title)
            (binding.title as FitTextView).setText(title)
        }
        ((getMvpView() as AppOperationActivity).binding.bottomTipsView as CustomTextView).setText(bottomTips)
    }

    override fun onPageDestroy() {
        EventBus.getDefault().unregister(this)
        realm.close()
    }
}
