/*
 * Saves bitmaps to the gallery and handles the storage permission that older Android versions need
 * first. saveBitmap and saveBitmapWithCallback save at once through insertBitmap when the device
 * runs Q or later or the permission is already held. Otherwise they go through
 * requestStoragePermission with a SaveTask, whose onSuccess calls insertBitmap later. The result
 * is reported with a toast or an error dialog. All UI work uses PageManager's top page, and the
 * `!!` calls throw if there is none.
 */
package app.log

import android.app.Activity
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import permission.PermissionHelper
import app.core.PageManager
import app.res2.StringResources
import androidx.core.content.ContextCompat
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.yanzhenjie.permission.PermissionActivity

object BitmapSaver {

    /**
     * Opens this app's details screen in system settings with request code 1; if no activity can
     * handle it, the exception is only logged.
     */
    fun openAppSettings() {
        try {
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", PageManager.getTopPage()!!.packageName, null)
            PageManager.getTopPage()!!.startActivityForResult(intent, 1)
        } catch (e: ActivityNotFoundException) {
            Logger.logError(e)
        }
    }

    /**
     * Returns true only if every STORAGE permission is granted at runtime and, where it maps to an
     * app op, that op's mode is MODE_ALLOWED. A permission with no op needs only the runtime
     * grant. The loop stops at the first failure, and an empty permission list gives true.
     */
    fun hasStoragePermission(): Boolean {
        val permissions = listOf(*com.yanzhenjie.permission.Permission.STORAGE)
        var granted = true
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    PageManager.application, permission
                ) == PackageManager.PERMISSION_DENIED
            ) {
                granted = false
                break
            } else {
                val op = PermissionHelper.permissionToOp(permission)
                if (TextUtils.isEmpty(op)) continue
                val mode = PermissionHelper.checkOp(
                    PermissionHelper.getSystemService(
                        PageManager.application, AppOpsManager::class.java
                    ),
                    op,
                    PageManager.application.packageName
                )
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    granted = false
                    break
                }
            }
        }
        return granted
    }

    /**
     * Calls onSuccess at once when hasStoragePermission passes; otherwise builds a
     * PermissionRequest carrying the callback wrapped in a PermissionResultListener.
     */
    fun requestStoragePermission(onRequestPermissionsSuccess: PermissionCallback) {
        if (hasStoragePermission()) {
            onRequestPermissionsSuccess.onSuccess()
        } else {
            val permissions = com.yanzhenjie.permission.Permission.STORAGE
            val activity: Activity = PageManager.getTopPage()!!

            // True if any permission wants a rationale. Android returns false before the first
            // request and after "don't ask again", so the listener can tell those cases apart.
            var showRationale = false
            for (permission in permissions) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    showRationale = true
                    break
                }
            }

            val source = com.yanzhenjie.permission.source.ActivitySource()
            source.a = PageManager.getTopPage()!!
            val request = com.yanzhenjie.permission.PermissionRequest()
            request.a = source
            request.b = 2
            val groups = arrayOf(permissions)
            val requestedList = ArrayList<String>()
            for (permission in groups[0]) {
                requestedList.add(permission)
            }
            val requested = requestedList.toTypedArray()
            request.c = requested
            request.d = PermissionResultListener(showRationale, onRequestPermissionsSuccess)

            // Only permissions that are not granted yet go to the permission screen.
            val target = source.a as Activity
            // For example, if both storage permissions are granted at runtime but an app op is not
            // allowed, this list stays empty, no screen starts and request.b() runs directly.
            val denied = ArrayList<String>(1)
            for (permission in requested) {
                if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission)
                }
            }
            request.e = denied.toTypedArray()
            if (request.e.size > 0) {
                // The request is stored statically on PermissionActivity before the screen starts;
                // the missing permissions also go in the intent extras.
                PermissionActivity.a = request
                val intent = Intent(source.a as Activity, PermissionActivity::class.java)
                intent.putExtra("KEY_INPUT_PERMISSIONS", request.e)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                (source.a as Activity).startActivity(intent)
                return
            }
            request.b()
        }
    }

    /**
     * A null bitmap shows the failure dialog when feedback is on and never calls onUri. On the
     * permission path, saving and onUri are deferred to SaveTask.onSuccess and only run once the
     * permission succeeds.
     */
    fun saveBitmapWithCallback(bitmap: Bitmap?, showFeedback: Boolean, onUri: ((android.net.Uri?) -> Unit)?) {
        if (bitmap == null) {
            if (showFeedback) {
                showErrorDialog(StringResources.save_fail, PageManager.getTopPage()!!)
            }
            return
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q || hasStoragePermission()) {
            val uri = insertBitmap(showFeedback, bitmap)
            onUri?.invoke(uri)
        } else {
            requestStoragePermission(SaveTask(showFeedback, bitmap, onUri))
        }
    }

    /**
     * Always shows feedback and passes no URI callback.
     */
    fun saveBitmap(bitmap: Bitmap?) {
        saveBitmapWithCallback(bitmap, true, null)
    }

    /**
     * Returns the gallery URI or null. A success toast appears only for a non-null URI, so a null
     * result without an exception gives no feedback. An exception is logged, shows the failure
     * dialog if asked and yields null.
     */
    fun insertBitmap(showFeedback: Boolean, bitmap: Bitmap): android.net.Uri? {
        try {
            val uri = ImageSaver.saveBitmapToGallery(PageManager.getTopPage()!!, bitmap)

            if (showFeedback && uri != null) {
                Toast.makeText(PageManager.application, StringResources.save_success, Toast.LENGTH_SHORT).show()
            }
            return uri
        } catch (e: Exception) {
            Logger.logError(e)
            if (showFeedback) {
                showErrorDialog(StringResources.save_fail, PageManager.getTopPage()!!)
            }
            return null
        }
    }

    /**
     * message is a string resource id used as the dialog title, with a single OK button.
     */
    fun showErrorDialog(message: Int, context: BaseActivity) {
        val dialog = com.afollestad.materialdialogs.MaterialDialog(context)
        dialog.title(message)
        dialog.positiveButton(StringResources.dialog_ok)
        dialog.show()
    }

}
