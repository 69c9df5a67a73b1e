/*
 * Saves whether logs are kept locally and, when switching this off, deletes existing log files.
 */
package app.task2

import app.log.Logger
import app.settings.AppSettings

class SaveLogToggleAction(
    private val saveLog: Boolean
) : () -> Unit {
    override fun invoke() {
        AppSettings.prefs.edit().putBoolean("saveLogToLocal", saveLog).apply()
        if (!saveLog) {
            Logger.clearLogFiles()
        }
    }
}
