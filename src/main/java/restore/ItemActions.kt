package restore

import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import app.alarm.ReportAlarmTask
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The selection of the backup list (SwitchLambda kind 18): picking row i restores backups[i],
 * through ReportAlarmTask's restore kind, which asks the main page to close and restore from it.
 */
class ItemActions(
    val dialog: MaterialDialog,
    val activity: FragmentActivity,
    val backups: List<DocumentFile>
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        ReportAlarmTask(index, backups).invoke(null)
    }
}
