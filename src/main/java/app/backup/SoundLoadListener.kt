package app.backup

import java.text.SimpleDateFormat
import java.util.Locale

/** Backup file names: the time of the backup, so that names sort by age. */
object SoundLoadListener {
    @JvmStatic
    val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
}
