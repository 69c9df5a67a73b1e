/*
 * Runs the app's main screen. On creation it applies the theme, shows the guide and terms dialogs,
 * starts the background service if it is not running, and builds three bottom tabs over a fragment
 * container. A local close broadcast stores its intent in launchIntent and finishes the activity.
 * onDestroy then reads that intent and, for a restore request, marks BackupFiles busy and hands
 * off to RestoreDBActivity. Event bus share events are routed to the home tab, and a picked
 * document tree is persisted before StorageHelper's pending task runs.
 */
package com.solviria.offscreen.main

import androidx.core.app.NotificationManagerCompat

import browser.BrowserLauncher

import app.backup.BackupFiles
import app.core.ActivityLifecycleListener
import app.core.CallbackLambda
import app.core.OpenDocumentTreeAction
import app.core.PageManager
import app.core.StorageHelper
import factory.CloseMainPageReceiver
import factory.ServiceFactory
import app.log.JsonUtils
import app.log.Logger
import app.log.SwitchLambda
import app.home.HomeFragment
import focus.FocusFragment
import app.task2.SettingFragment
import app.settings.AppSettings
import app.permission.ui.FocusLauncherLambda
import app.permission.ui.PermissionStaticLambda
import app.permission.ui.ResetLogBackupPrefsLambda
import app.share.MediaStoreObserver
import share.ShareEvent
import res.R
import tabs.TabItem
import com.solviria.offscreen.base.page.launchPendingIntent
import app.data.Clock

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.LinearLayout

import androidx.viewbinding.ViewBindings

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.focus.focusing.FocusingData
import com.solviria.offscreen.guide.GuideActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.tab.BottomTabLayout
import com.solviria.offscreen.view.tab.FragmentTabContainer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import agreement.ClickableLink

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import binding.GuideItemBinding

class MainActivity : BaseActivity() {
    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * Set in onCreateInternal, where firstView is the FragmentTabContainer and secondView the
     * BottomTabLayout, so any method that casts them must run after creation.
     */
    lateinit var binding: GuideItemBinding
    /**
     * The broadcast intent is saved before finishing so that onDestroy, which runs afterwards, can
     * tell whether the close was a restore request.
     */
    val closeMainPageReceiver: CloseMainPageReceiver = CloseMainPageReceiver {
        launchIntent = it
        finish()
    }
    val contentObserver = MediaStoreObserver()
    /**
     * Stays null unless closeMainPageReceiver sets it, and only onDestroy reads it.
     */
    var launchIntent: Intent? = null

    override fun createPageId(): PageId {
        return PageId(1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful document-tree pick is handled here; a cancelled pick or another
        // request code gets only the base class handling.
        if (requestCode == 61726 && resultCode == Activity.RESULT_OK) {
            val data = data?.data
            // Strips the primary-volume prefix from the tree id: a last segment of
            // primary:Documents becomes Documents and passes, while primary:Download becomes
            // Download and leads to the retry dialog below.
            val path = data?.lastPathSegment?.replace("primary:", "")

            // The comparison ignores case, so documents also passes; a null path fails the check
            // and the dialog shows it in the message.
            if (!"Documents".equals(path, true)) {
                MaterialDialog(this).takeIf { !isFinishing }?.apply {
                    title(R.string.grant_storage_permission_title)
                    message(text = context.getString(R.string.grant_storage_permission_path_alert, path))
                    positiveButton(click = OpenDocumentTreeAction(this@MainActivity, 0))
                    negativeButton(click = CallbackLambda.DISMISS_DEFAULT)
                }?.show()
            } else {
                // data cannot be null here, because a null uri gives a null path, which would have
                // failed the Documents check.
                val uri = data!!
                run grant@{
                    // Persisting the grant keeps folder access after restarts; if it is refused,
                    // the pending task is skipped but still cleared below.
                    try {
                        contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        return@grant
                    }
                    // StorageHelper keeps the task reachable until it is cleared below.
                    val task = StorageHelper.pendingTask.get()
                    if (task != null) {
                        task()
                    }
                }
                // Cleared in both outcomes so that a stale task cannot run on a later grant.
                StorageHelper.pendingTask = WeakReference(null)
            }
        }
    }

    /**
     * Back first leaves multi-select mode in the focus tab; otherwise it sends the user to the
     * home screen without calling super, so this activity is not finished.
     */
    override fun onBackPressed() {
        val currentFragment = (binding.firstView as FragmentTabContainer).getCurrentFragment()
        if (currentFragment is FocusFragment && currentFragment.multiSelect) {
            currentFragment.exitMultiSelectMode()
            return
        }
        try {
            val intent = Intent(Intent.ACTION_MAIN).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addCategory(Intent.CATEGORY_HOME)
            }
            // The activity is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is set above.
            PageManager.application.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.logError(e)
        }
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        // The theme must be set before any view is inflated below.
        setTheme(R.style.AppTheme)

        if (StorageHelper.isAndroid11OrLater() && !StorageHelper.hasPersistedTreeAccess()) {
            ResetLogBackupPrefsLambda.invoke()
        }

        // The guide opens on top until it records hasShowGuide, and this activity keeps building
        // underneath it.
        if (!AppSettings.prefs.getBoolean("hasShowGuide", false)) {
            Intent(this, GuideActivity::class.java).apply {
                putExtra("initIndex", 0)
                startActivity(this)
            }
        }

        // Runs once the terms are accepted: right away when the flag is already set, otherwise
        // from the dialog's agree button.
        val onGrantOrGot = SwitchLambda(this, 12)
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("agree_with_terms_of_service", false)
        ) {
            if (!PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("agree_with_terms_of_service", false)
            ) {
                val customTextView = CustomTextView(this)
                val message = getString(R.string.agreement_alert_message)
                // Each link text must occur in the message, since its indexOf position gives the
                // span bounds; only its first occurrence becomes a link.
                val spannableString = SpannableString(message)
                var str = getString(R.string.agreement_link_terms_of_service)
                spannableString.setSpan(
                    ClickableLink(0),
                    spannableString.indexOf(str),
                    spannableString.indexOf(str) + str.length,
                    34
                )
                str = getString(R.string.agreement_link_privacy_policy)
                spannableString.setSpan(
                    ClickableLink(1),
                    spannableString.indexOf(str),
                    spannableString.indexOf(str) + str.length,
                    34
                )
                customTextView.text = spannableString
                customTextView.setTextColorResId(R.color.textColorPrimary)
                customTextView.movementMethod = LinkMovementMethod.getInstance()
                customTextView.layoutParams =
                    LinearLayout.LayoutParams(-2, -2)
                customTextView.setPadding(50, 20, 50, 20)
                MaterialDialog(this).apply {
                    title(text = getString(R.string.agreement_alert_title))
                    customView(view = customTextView)
                    positiveButton(
                        R.string.agreement_action_agree,
                        click = {
                            PreferenceManager.getDefaultSharedPreferences(this@MainActivity).edit()
                                .putBoolean("agree_with_terms_of_service", true).apply()
                            onGrantOrGot.invoke()
                        }
                    )
                    // Disagreeing only dismisses the dialog, so the flag stays false, onGrantOrGot
                    // does not run, and the dialog returns on the next creation.
                    negativeButton(R.string.agreement_action_disagree, click = CallbackLambda.DISMISS_DEFAULT)
                }.takeIf { !isFinishing }?.show()
            }
        } else {
            onGrantOrGot.invoke()
        }

        ServiceFactory.instance.value
        val app = applicationContext
        // Skipped while BackupFiles.busy is set, so the service is not started during a restore;
        // onDestroy sets the flag before RestoreDBActivity starts.
        if (!BackupFiles.busy) {
            val serviceName = OffScreenService::class.java.name
            val manager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var running = false
            // Services are matched by class name against the running list.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceName == service.service.className) {
                    running = true
                    break
                }
            }
            if (running) {
                Logger.log("Service status", "Running")
            } else {
                Logger.log("Service status", "Not running")
                // The service is started only when the app's notifications are enabled. Being a
                // foreground start, the service must promote itself to the foreground soon after
                // starting.
                if (NotificationManagerCompat.from(PageManager.application).areNotificationsEnabled()) {
                    val context = app.applicationContext
                    val intent = Intent(context, OffScreenService::class.java)
                    intent.action = "com.solviria.offscreen.offscreen_service"
                    context.startForegroundService(intent)
                }
            }
        }

        // Register the close-page receiver for in-app broadcasts of the close action
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(closeMainPageReceiver, IntentFilter("action.CLOSE_MAIN_PAGE_ACTION"))
        // The guard is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Views are looked up by hand, and id is reassigned before each lookup so the exception
        // below names whichever view was missing. For example, when only the container is found,
        // it names the tab layout id.
        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
        var id = R.id.activity_main_container
        val fragmentTabContainer = ViewBindings.findChildViewById<FragmentTabContainer>(rootView, id)
        if (fragmentTabContainer != null) {
            id = R.id.activity_main_tab_layout
            val bottomTabLayout = ViewBindings.findChildViewById<BottomTabLayout>(rootView, id)
            if (bottomTabLayout != null) {
                val rootLayout = rootView as LinearLayout
                binding = GuideItemBinding(rootLayout, fragmentTabContainer, bottomTabLayout, 6)
                setContentView(rootLayout)

                (binding.secondView as BottomTabLayout).addTab(TabItem(R.drawable.activity_main_home_selector, HomeFragment::class.java.name))
                (binding.secondView as BottomTabLayout).addTab(TabItem(R.drawable.activity_main_focus_selector, FocusFragment::class.java.name))
                (binding.secondView as BottomTabLayout).addTab(TabItem(R.drawable.activity_main_setting_selector, SettingFragment::class.java.name))

                (binding.firstView as FragmentTabContainer).setFragmentManager(supportFragmentManager)

                // Remove every fragment already held by the fragment manager
                val fragmentManager = (binding.firstView as FragmentTabContainer).fragmentManager
                // Fragments that the fragment manager restored after recreation are removed, so
                // the tab container starts from an empty set. commitAllowingStateLoss lets this
                // commit run even after state was saved.
                val fragments = fragmentManager.fragments
                if (fragments != null) {
                    val transaction = fragmentManager.beginTransaction()
                    for (fragment in fragments) {
                        transaction.remove(fragment)
                    }
                    transaction.commitAllowingStateLoss()
                }

                val tabContainer = binding.firstView as FragmentTabContainer
                val listeners = (binding.secondView as BottomTabLayout).tabs
                // The container learns of tab changes through this list, and the check keeps it
                // from being added twice.
                if (!listeners.contains(tabContainer)) {
                    listeners.add(tabContainer)
                }

                // Only a fresh start selects the first tab; a restored instance is not forced back
                // to it.
                if (savedInstanceState == null) {
                    (binding.secondView as BottomTabLayout).setSelectIndex(0)
                }

                launchPendingIntent()

                // A missing pref reads as an empty string, and a null result falls to the else
                // branch, which clears the stored data.
                val focusingData = FocusingData.createFromJson(Clock.prefs.getString("focusingData", "") ?: "")
                // The resume dialog appears only if the session was updated within 10 hours:
                // updated 3 hours ago shows the dialog, while 11 hours ago clears the data.
                if (focusingData != null && System.currentTimeMillis() - focusingData.updateTimeMillis < TimeUnit.HOURS.toMillis(10L)) {
                    val focusingJson = JsonUtils.toJson2(focusingData)
                    // The dialog is built on the top page from PageManager, which need not be this
                    // activity, and that page must not be null.
                    MaterialDialog(PageManager.getTopPage()!!).apply {
                        // The dialog closes only through its buttons, not by outside taps or back.
                        cancelable(false)
                        title(R.string.resume_focusing_data_dialog_title)
                        negativeButton(R.string.resume_focusing_data_dialog_cancel, click = PermissionStaticLambda)
                        positiveButton(
                            R.string.resume_focusing_data_dialog_continue,
                            click = FocusLauncherLambda(focusingData, focusingJson, this@MainActivity)
                        )
                    }.show()
                } else {
                    Clock.saveFocusingData(null)
                }
                // Returns once the views are found; falling through means a required view was
                // missing.
                return
            }
        }
        val missingId = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onDestroy() {
        super.onDestroy()
        contentResolver.unregisterContentObserver(contentObserver.observer)
        EventBus.getDefault().unregister(this)

        // Unregister the close-page receiver and drop its records from every action
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeMainPageReceiver)

        // Only a close broadcast sets launchIntent, so a plain finish or a system destroy leaves
        // it null and skips the restore.
        val baseIntent: Intent? = launchIntent
        if (baseIntent != null && BrowserLauncher.isRestoreIntent(baseIntent)) {
            // A missing path extra becomes an empty string, and RestoreDBActivity then skips the
            // file restore.
            val restoreFilePath = launchIntent?.getStringExtra("param.RestoreFilePath") ?: ""
            // Set before the restore page starts so that a new MainActivity does not start the
            // service; RestoreDBActivity clears it when it is done.
            BackupFiles.busy = true
            Intent(this, RestoreDBActivity::class.java).apply {
                putExtra("restoreFilePath", restoreFilePath)
                // Clearing the task removes the remaining pages, so the restore screen stands
                // alone.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
            }
            ServiceFactory.instance.value.let {
                val context: Context = PageManager.application
                // Asks the service to close with the force flag; RestoreDBActivity acts only when
                // it receives a StopEvent.
                val closeIntent = Intent()
                closeIntent.putExtra("param.ForceClose", true)
                closeIntent.action = "action.CLOSE_SERVICE_ACTION"
                context.sendBroadcast(closeIntent)
            } ?: run {
                BackupFiles.busy = false
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenshotEvent(event: ShareEvent) {
        // Events are ignored while the app is in the background.
        if (ActivityLifecycleListener.leftApp) return
        // The report is shared only when this page is on top and the first tab, home, is selected.
        if (PageManager.getTopPage() == this && (binding.secondView as BottomTabLayout).getSelectIndex() == 0) {
            val currentFragment = (binding.firstView as FragmentTabContainer).getCurrentFragment()
            if (currentFragment is HomeFragment) {
                (currentFragment as HomeFragment).shareDailyReport()
            }
        }
    }
}
