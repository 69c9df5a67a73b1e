package app.log

import android.app.Activity
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.provider.Telephony
import android.telecom.TelecomManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.core.PageManager
import logging.LogBuilder
import java.text.NumberFormat
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The app's log (android.util.Log, plus a file per day while saveLogToLocal is on) and the small
 * device helpers the pages share: screen metrics, installed packages and the foreground app.
 */
object Logger {

    /** Log lines are written in order on one background thread, so file writes never block a page. */
    private val executor = Executors.newSingleThreadExecutor()

    /** Cached by the pages that measure the screen; -1 until one of them has read it. */
    var screenWidth = -1
    var screenHeight = -1

    @JvmStatic
    fun report(task: () -> Any?) {
        executor.execute { task() }
    }

    fun log(tag: String, message: String) = report(LogLambda(tag, message))

    /** Pickup and usage-event lines, under the UsageEventsHelper tag. */
    fun logPickup(message: String) = report(LogLambda(message))

    fun logError(e: Throwable) = report {
        LogBuilder().apply {
            tag = "Logger"
            showThreadInfo = true
            methodCount = 2
            printStack = true
        }.printThrowable(e)
    }

    fun clearLogFiles() = report { LogBuilder.logDir().listFiles()?.forEach { it.delete() } }

    fun statusBarHeight(): Int {
        val resources = PageManager.resources2
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    fun formatNumber(value: Number): String = NumberFormat.getIntegerInstance().format(value)

    fun viewToBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Opens the user's mail app with the subject and body filled in. */
    fun sendEmail(activity: Activity, title: String, content: String, address: String?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address ?: "")))
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, content)
        activity.startActivity(Intent.createChooser(intent, title))
    }

    /** The home-screen apps (the Settings package is among them on some systems). */
    fun launcherPackageNames(): List<String> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        return PageManager.application.packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo.packageName }.distinct()
    }

    /** The phone, messages and settings apps. */
    fun getSystemApps(): List<String> {
        val context = PageManager.application
        val settings = context.packageManager
            .resolveActivity(Intent(Settings.ACTION_SETTINGS), 0)?.activityInfo?.packageName
        val dialer = (context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager?)?.defaultDialerPackage
        return listOfNotNull(dialer, Telephony.Sms.getDefaultSmsPackage(context), settings).distinct()
    }

    /** The installed keyboards. */
    fun getKeyboardApps(): List<String> {
        val imm = PageManager.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.inputMethodList.map { it.packageName }.distinct()
    }

    /** The apps that may be used during a focus session without breaking it. */
    fun getAllowedPackages(): List<String> =
        (launcherPackageNames() + getSystemApps() + getKeyboardApps()).distinct()

    /** The package of the activity resumed last in the past hour, or "" when none is known. */
    fun getTopPackageName(): String {
        val usm = PageManager.application.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        val events = usm.queryEvents(now - TimeUnit.HOURS.toMillis(1L), now) ?: return ""
        val event = UsageEvents.Event()
        var top = ""
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                top = event.packageName
            }
        }
        return top
    }

    /** The app's label, or the package name when it is not installed. */
    fun getAppName(packageName: String): String {
        val pm = PageManager.application.packageManager
        return try {
            pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
        } catch (e: Exception) {
            packageName
        }
    }

    fun getAppIcon(packageName: String): Drawable? = try {
        PageManager.application.packageManager.getApplicationIcon(packageName)
    } catch (e: Exception) {
        null
    }
}
