package app.core

import com.afollestad.materialdialogs.MaterialDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import app.log.BitmapSaver
import app.permission.StorageGrantCallback
import app.res2.StringResources
import java.io.File
import java.lang.ref.WeakReference

/**
 * Handles storage access for the Documents/OffScreen/ directory.
 */
object StorageHelper {

    val DOCUMENTS_TREE_URI: Uri = Uri.parse(
        "content://com.android.externalstorage.documents/tree/primary:Documents/OffScreen/"
    )

    // Task waiting for the Document tree permission
    var pendingTask: WeakReference<(() -> Unit)?> = WeakReference(null)
        set(value) {
            field = value
            pendingTaskHolder = value.get()
        }

    // Keeps the pending task reachable until pendingTask is replaced or cleared
    private var pendingTaskHolder: (() -> Unit)? = null

    // -----------------------------------------------------------------------
    // Android version
    // -----------------------------------------------------------------------

    fun isAndroid11OrLater(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    // -----------------------------------------------------------------------
    // Document tree access
    // -----------------------------------------------------------------------

    /** True on Android 11+ when a persisted URI permission exists. */
    fun hasPersistedTreeAccess(): Boolean {
        if (!isAndroid11OrLater()) return false
        // Any persisted URI permission passes this check, whichever tree it was granted for.
        return PageManager.application.contentResolver.persistedUriPermissions.isNotEmpty()
    }

    // -----------------------------------------------------------------------
    // Unified storage-access request (public API)
    // -----------------------------------------------------------------------

    /**
     * Runs [onGranted] once write access to Documents/OffScreen/ is available.
     *  - API 30+: runs it if a tree permission is persisted, otherwise (when
     *    [requestIfMissing]) asks the user to pick the Document tree
     *  - API < 29: requests the legacy storage permission first
     *
     * @return true on API 30+, false otherwise.
     */
    fun requestStorageAccess(
        onGranted: (() -> Unit)?,
        requestIfMissing: Boolean
    ): Boolean {
        if (isAndroid11OrLater()) {
            if (hasPersistedTreeAccess()) {
                onGranted?.invoke()
            } else if (requestIfMissing) {
                // Held weakly, with a strong reference kept in pendingTaskHolder so the callback
                // survives until the user picks the folder.
                pendingTask = WeakReference(onGranted)
                val page = PageManager.getTopPage()
                if (page != null && !hasPersistedTreeAccess()) {
                    // No dialog is shown for a page that is already finishing, though the task
                    // stays stored.
                    val dialog = MaterialDialog(page).takeIf { !page.isFinishing }
                    if (dialog != null) {
                        dialog.title(StringResources.grant_storage_permission_title)
                        dialog.message(StringResources.grant_storage_permission_desc)
                        dialog.positiveButton(click = { clicked: MaterialDialog ->
                            clicked.dismiss()
                            // This request code must match the one the page checks in
                            // onActivityResult.
                            page.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 61726)
                        })
                        dialog.negativeButton(click = CallbackLambda.DISMISS_ALT)
                        dialog.show()
                    }
                }
            }
            // True on API 30+ whether the task ran, was deferred or was skipped.
            return true
        }
        // Below API 30, onGranted runs only when requestIfMissing is true; on API 30+ with a
        // persisted grant it runs either way.
        if (requestIfMissing) {
            val task: () -> Unit = { onGranted?.invoke() }
            // On API 29 the task runs at once with no permission check; below 29 the user is asked
            // only if permission is missing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                !BitmapSaver.hasStoragePermission()
            ) {
                BitmapSaver.requestStoragePermission(StorageGrantCallback(task))
            } else {
                task()
            }
        }
        return false
    }

    fun getDocumentsPath(): String =
        File(Environment.getExternalStorageDirectory(), "Documents/OffScreen/").absolutePath
}
