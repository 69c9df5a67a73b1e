/*
 * Runs a Realm-bound job chosen by constructor: either copying the database to a dated .osdb file
 * or setting an app's always-allowed flag through AppRealmHelper. For a backup, the copy is
 * written into the app-local Backups folder. On Android 11 or later it is then streamed into the
 * shared documents Backups folder, and the local file is removed. Errors go to ErrorReporter's
 * worker, old backups are trimmed to six, and then the caller's callback or a failure toast
 * follows. The caller supplies the Realm and closes it afterwards, as BackupAction does.
 */
package app.backup

import android.widget.Toast
import app.core.PageManager
import app.core.ResourceUtils
import app.core.StorageHelper
import app.focus.AppRealmHelper
import app.log.ImageSaver
import report.ErrorReporter
import app.res2.StringResources
import app.task.ReportRunnable
import app.task.ThrowableReport
import com.solviria.offscreen.data.db.module.App
import io.realm.Realm
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date

class BackupTask private constructor(
    private val kind: Int,
    private val showTip: Boolean,
    private val target: Any
) : (Realm) -> Unit {
    constructor(showTip: Boolean, app: App) : this(1, showTip, app)

    constructor(successCallback: (backupPathShown: String) -> Unit, showTip: Boolean)
        : this(0, showTip, successCallback)

    override fun invoke(realm: Realm) {
        when (kind) {
            0 -> {
                val outputDir = BackupFiles.backupDir(null)
                val backupFileName = "back_up_${SoundLoadListener.dateFormat.format(Date())}.osdb"
                val backupFile = File(outputDir, backupFileName)
                // Realm's writeCopyTo refuses an existing destination, so a file left from a
                // backup with the same timestamp is removed first.
                if (backupFile.exists()) {
                    backupFile.delete()
                }
                val success: Boolean = try {
                    realm.writeCopyTo(backupFile)
                    if (StorageHelper.isAndroid11OrLater()) {
                        val sourcePath = backupFile.absolutePath
                        // Same file name, placed in the Backups folder under the shared documents
                        // path.
                        val targetFile = File(
                            BackupFiles.backupDir(StorageHelper.getDocumentsPath()),
                            backupFile.name
                        )
                        // Failures while copying make the backup count as failed.
                        try {
                            FileInputStream(sourcePath).use { input ->
                                val copy = File(targetFile.absolutePath)
                                // Clears whatever sits at the target before an empty file is
                                // created and filled.
                                ImageSaver.deleteRecursively(copy)
                                copy.createNewFile()
                                FileOutputStream(copy).use { output ->
                                    val buffer = ByteArray(1024)
                                    // Copies in 1024-byte chunks until read returns -1 at end of
                                    // stream.
                                    while (true) {
                                        val read = input.read(buffer)
                                        if (read <= 0) {
                                            break
                                        }
                                        output.write(buffer, 0, read)
                                    }
                                }
                            }
                        } finally {
                            // The local copy is deleted whether or not streaming succeeded. An
                            // exception still reaches the outer catch, so the backup counts as
                            // failed.
                            ImageSaver.deleteRecursively(backupFile)
                        }
                    }
                    true
                } catch (e: Exception) {
                    // The failure is packaged with its controller, time and thread and submitted
                    // to the worker, so it is reported without being rethrown.
                    val controller = ErrorReporter.getInstance().core.controller
                    val thread = Thread.currentThread()
                    val timestamp = System.currentTimeMillis()
                    val report = ThrowableReport(controller, timestamp, e, thread)
                    controller.worker.submit(ReportRunnable(report))
                    false
                }
                // Trimming runs after both success and failure, keeping six backups.
                BackupFiles.deleteOldBackups(6)
                if (success) {
                    (target as (String) -> Unit)("Documents/OffScreen/Backups")
                } else if (showTip) {
                    Toast.makeText(
                        PageManager.application,
                        ResourceUtils.getString2(StringResources.backup_fail_tip),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                // For this kind, showTip carries the always-allowed value for the app's package.
                AppRealmHelper.setAlwaysAllowed(showTip, (target as App).packageName, realm)
            }
        }
    }
}
