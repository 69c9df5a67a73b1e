package app.data

import app.log.Logger

/**
 * Success callback of the daily auto-backup that DataManager starts: it only logs the new file.
 */
class AutoBackupCallback : (String) -> Unit {
    override fun invoke(path: String) {
        Logger.log("DataManager", "autoBackup: $path")
    }

    companion object {
        @JvmField
        val instance = AutoBackupCallback()
    }
}
