/*
 * Finds, creates and prunes the folder of .osdb database backups, and starts a backup once storage
 * access has been requested. listBackups finds OffScreen/Backups under the documents root, through
 * a document tree URI on Android 11 or later and through plain files before that. deleteOldBackups
 * trims the files from that listing, while backupDir builds the local Backups folder that
 * BackupTask writes into.
 */
package app.backup

import android.os.Environment
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import app.core.PageManager
import app.core.StorageHelper
import java.io.File

object BackupFiles {
    /**
     * Volatile, so a write from one thread is seen by reads on others.
     */
    @JvmField
    @Volatile
    var busy: Boolean = false

    fun listBackups(): List<DocumentFile> {
        val appContext = PageManager.application
        val treeUri = StorageHelper.DOCUMENTS_TREE_URI
        // If the stored URI already names a document, its own id is used; otherwise the tree's
        // root id is used.
        val rootDocs: Array<DocumentFile>? = if (StorageHelper.isAndroid11OrLater()) {
            val treeDocId = DocumentsContract.getTreeDocumentId(treeUri)
            val docId = if (DocumentsContract.isDocumentUri(appContext, treeUri)) {
                DocumentsContract.getDocumentId(treeUri)
            } else {
                treeDocId
            }
            val docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, docId)
            DocumentFile.fromTreeUri(appContext, docUri)?.listFiles()
        } else {
            // Each File is wrapped as a DocumentFile. A null listing leaves rootDocs null, so the
            // method returns an empty list.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                .listFiles()
                ?.map(DocumentFile::fromFile)
                ?.toTypedArray()
        }
        if (rootDocs != null) {
            for (child in rootDocs) {
                // Only the first directory named OffScreen, in any letter case, is searched. The
                // break stops there even when it holds no Backups folder.
                if (child.isDirectory && "OffScreen".equals(child.name, ignoreCase = true)) {
                    val backupsDir = child.listFiles().firstOrNull { "Backups" == it.name }
                    val backupDocs = backupsDir?.listFiles()
                    if (backupDocs != null) {
                        // Keeps only regular files whose names end in osdb, so a directory with
                        // such a name is dropped.
                        return backupDocs
                            .filter { it.name?.endsWith("osdb") == true && it.isFile }
                            .sortedWith(BackupFileComparator(0))
                    }
                    break
                }
            }
        }
        return emptyList()
    }

    fun deleteOldBackups(keepCount: Int) {
        val backupPath = backupDirPath()
        val backupDir = File(backupPath)
        // backupDirPath goes through backupDir, which creates the folder when it is missing, so
        // this exits only when that creation failed.
        if (!backupDir.exists()) return
        val existingBackups = listBackups()
        if (existingBackups.size <= keepCount || existingBackups.isEmpty()) return
        // With 8 backups and keepCount 6, the entries at indices 6 and 7 in this comparator's
        // order are deleted.
        existingBackups
            .sortedWith(BackupFileComparator(1))
            .forEachIndexed { index, documentFile ->
                if (index >= keepCount) {
                    documentFile.delete()
                }
            }
    }

    /**
     * An empty or null appDocPath falls back to a path chosen by Android version. A null fallback
     * yields a relative "Backups" file. A failed mkdirs is ignored, and the File is returned
     * anyway.
     */
    fun backupDir(appDocPath: String?): File {
        val appDocumentsPath = if (!appDocPath.isNullOrEmpty()) {
            appDocPath
        } else {
            if (StorageHelper.isAndroid11OrLater()) {
                PageManager.application.getExternalFilesDir(null)?.absolutePath
            } else {
                StorageHelper.getDocumentsPath()
            }
        }
        val dir = File(appDocumentsPath ?: "", "Backups")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun backupDirPath(): String {
        return backupDir(StorageHelper.getDocumentsPath()).absolutePath
    }

    fun backup(
        showTip: Boolean = false,
        successCallback: (String) -> Unit,
        showPrompt: Boolean = true
    ) {
        // showTip becomes the action's enabled flag, which BackupTask reads to decide whether to
        // show a failure toast.
        val backupAction = BackupAction(successCallback, showTip)
        StorageHelper.requestStorageAccess(backupAction, showPrompt)
    }
}
