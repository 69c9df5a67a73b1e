package app.log

import app.core.PageManager
import com.yanzhenjie.permission.PermissionRequest

/**
 * BitmapSaver's answer to a storage permission request: all granted runs [callback]. A refusal
 * with no rationale due before the prompt nor after it means the system asks no more, so the
 * app's settings page is opened for the user to grant it there.
 */
class PermissionResultListener(
    private val showRationale: Boolean,
    private val callback: PermissionCallback
) : PermissionRequest.Listener {

    override fun onResult(granted: List<String>, denied: List<String>) {
        if (denied.isEmpty()) {
            callback.onSuccess()
            return
        }
        val page = PageManager.getTopPage() ?: return
        if (!showRationale && denied.none { page.shouldShowRequestPermissionRationale(it) }) {
            BitmapSaver.openAppSettings()
        }
    }
}
