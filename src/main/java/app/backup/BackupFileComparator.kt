package app.backup

import androidx.documentfile.provider.DocumentFile

/**
 * Orders backup files newest first, by their last change (kind 0 for the restore list, kind 1 for
 * pruning, which keeps the first ones).
 */
class BackupFileComparator(val kind: Int) : Comparator<DocumentFile> {
    override fun compare(a: DocumentFile, b: DocumentFile): Int = b.lastModified().compareTo(a.lastModified())
}
