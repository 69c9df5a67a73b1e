/*
 * Sends a tap on a permission row to the matching system or vendor settings screen, chosen by the
 * actionId fixed at construction. PermissionView creates one instance per row and shares its state
 * with it. actionId 0 sets owner.autoStartClicked, and the default branch acts only while
 * owner.backgroundPermissionGranted is false. Launch failures are caught and then logged, printed
 * or dropped, so a missing settings screen does not throw out of onClick.
 */
package app.permission.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import app.core.PageManager
import app.log.Logger
import app.log.PhoneBrandUtils
import java.util.Locale

// actionId: 0 auto-start settings, 1 overlay permission, 2 battery optimization, otherwise app details settings
class PermissionClickListener(
    val owner: PermissionView,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // The flag is set before the launch attempt, so it stays true even if no screen
                // opens.
                owner.autoStartClicked = true
                // Requires PermissionView to have been created with an Activity context; any other
                // context makes this cast throw.
                val context = owner.context as Activity
                val defaultUrl = PhoneBrandUtils.defaultUrl
                val url = when {
                    // Huawei and Honor share one URL, and any brand not listed falls back to
                    // defaultUrl.
                    Build.BRAND != null && (PhoneBrandUtils.getBrand() == "huawei" || PhoneBrandUtils.getBrand() == "honor") -> PhoneBrandUtils.huaweiUrl
                    else -> when (PhoneBrandUtils.getBrand()) {
                        "xiaomi" -> PhoneBrandUtils.xiaomiUrl
                        "samsung" -> PhoneBrandUtils.samsungUrl
                        "oppo" -> PhoneBrandUtils.oppoUrl
                        "vivo" -> PhoneBrandUtils.vivoUrl
                        "meizu" -> PhoneBrandUtils.meizuUrl
                        "onePlus" -> PhoneBrandUtils.onePlusUrl
                        "smartisan" -> PhoneBrandUtils.smartisanUrl
                        else -> defaultUrl
                    }
                }!!
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
                    )
                } catch (e: Exception) {
                    // A failure to start the activity, such as no app handling the URL, is logged
                    // rather than thrown.
                    Logger.logError(e)
                }
            }
            1 -> {
                val context = owner.context as Activity
                // A "flyme" match in Build.DISPLAY, checked both as-is and lowercased, picks the
                // Meizu security screen instead of the standard overlay screen.
                val display = Build.DISPLAY
                val intent = if (
                    !TextUtils.isEmpty(display) &&
                    (display.contains("flyme") || display.lowercase(Locale.getDefault()).contains("flyme"))
                ) {
                    // The Meizu screen is addressed by explicit component and receives this app's
                    // package name as an extra.
                    Intent("com.meizu.safe.security.SHOW_APPSEC").apply {
                        setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity")
                        putExtra("packageName", context.packageName)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                } else {
                    // The standard overlay settings screen is scoped to this app through a
                    // package: URI.
                    Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION").apply {
                        data = Uri.parse("package:${PageManager.application.packageName}")
                    }
                }
                runCatching {
                    // Uses request code 0, and any failure is silently discarded by runCatching.
                    context.startActivityForResult(intent, 0)
                }
            }
            2 -> {
                val context = owner.context as Activity
                // Asks the system to exempt this app from battery optimization; errors only go to
                // the stack trace.
                try {
                    context.startActivity(
                        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                            data = Uri.parse("package:${context.packageName}")
                        }
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // The app details screen opens only while notifications are reported disabled, and
                // PermissionView keeps that flag current through refreshBackgroundState.
                if (!owner.backgroundPermissionGranted) {
                    val intent = Intent()
                    val context = PageManager.application
                    // The launch starts from the application context rather than an Activity,
                    // which is why FLAG_ACTIVITY_NEW_TASK is needed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", context.packageName, null)
                    runCatching {
                        context.startActivity(intent)
                    }
                }
            }
        }
    }
}
