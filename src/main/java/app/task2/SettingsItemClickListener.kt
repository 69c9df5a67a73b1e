/*
 * Dispatches every tap on the settings page by the action code given at construction. Most codes
 * need the hosting activity, either to start a screen, open a page in the browser or call a helper
 * with it. Codes 10 and 11 show a two-row bottom list whose choice is handled by CalendarPages.
 * Code 18 builds a share intent, and codes outside 0–18 compose a device report for a feedback
 * email.
 */
package app.task2

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import browser.BrowserLauncher
import app.compat.PermissionCompat
import app.core.ResourceUtils
import app.core.StorageHelper
import app.dialog.BottomListDialogFragment
import app.dialog.TextSelectData
import app.heartbeat.CalendarPages
import app.log.FaqLinks
import app.log.Logger
import app.log.SwitchLambda
import app.pro.ProState
import app.res2.StringResources
import app.settings.AppSettings
import app.util.openAppOperation
import app.util3.SystemUtils
import com.solviria.offscreen.setting.ContinuousUseChallengeActivity
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.PickupTimesChallengeActivity
import com.solviria.offscreen.setting.ScreenTimeChallengeActivity
import java.io.File

 class SettingsItemClickListener(
    private val fragment: SettingFragment,
    private val action:Int
):View.OnClickListener {
    override fun onClick(v: View?) {
        when(action){
            0->{
                // Every branch that uses the activity checks it first, so a tap after the fragment
                // is detached does nothing.
                fragment.activity?.let {
                    SystemUtils.openGuideActivity(4, it)
                }
            }
            1->{
                fragment.activity?.let {
                    BrowserLauncher.open(FaqLinks.FAQ_URL,it)
                }
            }
            2-> {
                fragment.activity?.let {
                    BrowserLauncher.open("https://vendor.example/privacy-policy", it)
                }
            }
            3->{
                fragment.activity?.let {
                    it.startActivity(
                        Intent(
                            it,
                            PickupTimesChallengeActivity::class.java
                        )
                    )
                }
            }
            4->{
                fragment.activity?.let {
                    BrowserLauncher.open("https://vendor.example/user-agreement", it)
                }
            }
            5->{
                fragment.activity?.let {
                    it.startActivity(
                        Intent(
                            it,
                            NightOwlReminderActivity::class.java
                        )
                    )
                }
            }
            6->{
                fragment.activity?.let {
                    it.startActivity(
                        Intent(
                            it,
                            ContinuousUseChallengeActivity::class.java
                        )
                    )
                }
            }
            7->{
                fragment.activity?.let {
                    openAppOperation(0,it)
                }
            }
            8->{
                fragment.activity?.let {
                    openAppOperation(1,it)
                }
            }
            9->{
                fragment.activity?.let {
                    openAppOperation(2,it)
                }
            }
            10->{
                // Exactly one of the two rows starts selected, chosen by the current week-start
                // setting.
                val weekStartSunday = AppSettings.isWeekStartSunday()
                BottomListDialogFragment.FACTORY.newListDialog(
                    ResourceUtils.getString2(StringResources.setting_week_starts),
                    listOf(
                        TextSelectData(weekStartSunday, false, text = ResourceUtils.getString2(StringResources.calendar_week_day_1)),
                        TextSelectData(!weekStartSunday, false, text = ResourceUtils.getString2(StringResources.calendar_week_day_2)),
                    )
                ).apply {
                    this.itemListener=CalendarPages(8)
                }.show(fragment.childFragmentManager,"weekStarts")
            }
            11 -> {
                // The key defaults to false when never set, so the 12-hour row starts selected on
                // a fresh install.
                val is24Hour = AppSettings.prefs.getBoolean("24HFormat", false)
                BottomListDialogFragment.FACTORY.newListDialog(
                    ResourceUtils.getString2(StringResources.setting_time_format),
                    listOf(
                        TextSelectData(
                            is24Hour,
                            false,
                            text = ResourceUtils.getString2(StringResources.setting_time_format_24h)
                        ),
                        TextSelectData(
                            !is24Hour,
                            false,
                            text = ResourceUtils.getString2(StringResources.setting_time_format_12h)
                        ),
                    )
                ).apply {
                    this.itemListener = CalendarPages(7)
                }.show(fragment.childFragmentManager, "24HFormat")
            }
            12->{
                // Pro users get no action here, while code 13 opens the pro page for everyone.
                if (ProState.isPro){
                    return
                }
                fragment.activity?.let {
                    PermissionCompat.openProPage(it)
                }
            }
            13->{
                fragment.activity?.let {
                    PermissionCompat.openProPage(it)
                }
            }
            14->{
                fragment.activity?.let {
                    it.startActivity(Intent(it, ScreenTimeChallengeActivity::class.java))
                }
            }
            15->{
                fragment.activity?.let{
                    // The callback captures the activity and builds a new SwitchLambda only when
                    // storage access calls it back.
                    StorageHelper.requestStorageAccess({ SwitchLambda(it,18).invoke() },true)
                }
            }
            16->{
                fragment.activity?.let {
                    // Starting a view intent throws when no app can handle it. The error is logged
                    // and the tap is otherwise ignored.
                    try {
                        val uri = Uri.parse("https://apps.apple.com/app/idYOUR_APP_ID")
                        it.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        Logger.logError(e)
                    }
                }
            }
            17->{
                fragment.activity?.let {
                    try {
                        // Same handling as above: a failed start is logged rather than crashing
                        // the settings page.
                        val uri = Uri.parse("https://www.coolapk.com/apk/YOUR_APP_ID")
                        it.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }catch (e:Exception){
                        Logger.logError(e)
                    }
                }
            }
            18->{
                fragment.activity?.let {
                    // The share text is the localized message followed by a space and the link.
                    val url =fragment.resources.getString(StringResources.setting_share_to_friends_msg) + " https://a.app.qq.com/o/simple.jsp?pkgname=YOUR_PACKAGE_NAME"
                    val imagePath: String? = null
                    // With imagePath null, isEmpty is true, so imageUri is null and the plain-text
                    // branch below is taken.
                    val imageUri =
                        if (TextUtils.isEmpty(imagePath) || !File(imagePath).exists() || !File(imagePath).isFile()) {
                            null
                        } else {
                            Uri.fromFile(File(imagePath))
                        }

                    val shareIntent = Intent(Intent.ACTION_SEND)
                    // A text share sets only the type, while an image share also attaches the file
                    // URI as the stream extra.
                    if (imageUri == null) {
                        shareIntent.setType("text/plain")
                    } else {
                        shareIntent.setType("image/png")
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                    }
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, null as String?)
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url)
                    // The flag sits on the share intent wrapped by the chooser, not on the chooser
                    // intent itself.
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    // TextUtils.isEmpty(null) is true, so the chooser title is always the app
                    // name.
                    val chooserTitle = if (TextUtils.isEmpty(null)) ResourceUtils.getString2(StringResources.app_name) else null
                    it.startActivity(Intent.createChooser(shareIntent, chooserTitle))
                }

            }
            else-> {
                // The version resource is formatted with "1.2.3" and then "(65)" is appended. A
                // resource such as "Version %s" would give "Version 1.2.3(65)".
                val appVersion = fragment.resources.getString(StringResources.setting_version, "1.2.3") + "(65)"
                // trimIndent strips the shared leading spaces, so each report line starts at the
                // left edge of the email body.
                val content = """
            * * * * * *
            Device: ${Build.DEVICE}
            Model (and Product): ${Build.MODEL} (${Build.PRODUCT})
            System: ${System.getProperty("os.version")}(${Build.VERSION.INCREMENTAL})
            API Level: ${Build.VERSION.SDK_INT}
            App: OffScreen $appVersion
            """.trimIndent()

                // The report is built before the activity check, but it is only sent while the
                // fragment still has an activity.
                fragment.activity?.let {
                    val title = ResourceUtils.getString2(StringResources.setting_feedback_email_title)
                    // The subject and recipient both come from string resources, and the device
                    // report becomes the body.
                    Logger.sendEmail(it,title,content,ResourceUtils.getString2(StringResources.official_email))
                }

            }
        }
    }


}
