/*
 * Turns off the saveLogToLocal and autoBackup preferences, writing each one only when it is
 * currently true.
 */
package app.permission.ui

import app.settings.AppSettings

object ResetLogBackupPrefsLambda : Function0<kotlin.Unit> {
    override fun invoke() {
        // A missing key reads as false and is not written.
        val saveLogToLocal = AppSettings.prefs.getBoolean("saveLogToLocal", false)
        val prefs = AppSettings.prefs
        if (saveLogToLocal) prefs.edit().putBoolean("saveLogToLocal", false).apply()
        if (prefs.getBoolean("autoBackup", false)) prefs.edit().putBoolean("autoBackup", false).apply()
    }
}
