package app.permission

import app.log.PermissionCallback

/** Runs StorageHelper's deferred task once the storage permission is granted. */
class StorageGrantCallback(private val task: () -> Unit) : PermissionCallback {

    override fun onSuccess() {
        task()
    }
}
