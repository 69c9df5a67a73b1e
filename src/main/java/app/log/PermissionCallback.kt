package app.log

/** Runs once the storage permission that BitmapSaver asked for is granted. */
interface PermissionCallback {
    fun onSuccess()
}
