package app.permission.ui

/**
 * Told by PermissionView after it has re-read the permission flags.
 */
fun interface CoverView {
    fun updateBottomTips()
}
