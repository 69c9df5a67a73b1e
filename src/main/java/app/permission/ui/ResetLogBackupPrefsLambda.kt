package app.permission.ui

import app.settings.AppSettings
import app.util.StringUtils

object ResetLogBackupPrefsLambda : Function0<kotlin.Unit> {
    override fun invoke() {
        val saveLogToLocal = AppSettings.preferences.getBoolean("saveLogToLocal", false)
        val prefs = AppSettings.preferences
        // Writes each flag only when it is true, so keys that are false or absent are left
        // unwritten.
        if (saveLogToLocal) StringUtils.putBoolean(prefs, "saveLogToLocal", false)
        if (prefs.getBoolean("autoBackup", false)) StringUtils.putBoolean(prefs, "autoBackup", false)
    }
}
