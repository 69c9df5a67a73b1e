package app.util

/** The shared helpers under the package this caller names. */
typealias PermissionCompat = app.permission.PermissionCompat
