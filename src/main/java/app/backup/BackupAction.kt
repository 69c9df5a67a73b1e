/*
 * Wraps one of two deferred jobs as a no-argument function: a database backup run through
 * BackupTask on the default Realm, or saving the automatic-backup switch. The constructor used
 * sets the kind code that invoke switches on: 0 for the callback form and 1 for the fragment form.
 */
package app.backup

import app.res2.StringResources
import app.settings.AppSettings
import app.task2.RealmTask
import app.task2.SettingFragment
import app.ui.dialog.ConfirmDialog
import io.realm.Realm

class BackupAction private constructor(
    private val kind: Int,
    private val enabled: Boolean,
    private val target: Any
) : () -> Unit {
    constructor(enabled: Boolean, fragment: SettingFragment) : this(1, enabled, fragment)

    constructor(successCallback: (backupPathShown: String) -> Unit, enabled: Boolean)
        : this(0, enabled, successCallback)

    override fun invoke() {
        when (kind) {
            0 -> {
                val task = BackupTask(target as (String) -> Unit, enabled)
                var realm: Realm? = null
                try {
                    realm = Realm.getDefaultInstance()
                    task.invoke(realm)
                } finally {
                    // Runs even when the task throws, so the Realm opened here is released, and
                    // the isClosed check skips an instance that is already closed.
                    realm?.takeIf { !it.isClosed }?.close()
                }
            }

            else -> {
                AppSettings.prefs.edit()
                    .putBoolean("autoBackup", enabled)
                    .apply()
                // Only turning the switch off shows a confirmation dialog. The preference is
                // written before the dialog appears, whatever the user then picks.
                if (!enabled) {
                    val activity = (target as SettingFragment).requireActivity()
                    ConfirmDialog(activity).apply {
                        message(StringResources.delete_back_up_tips)
                        negativeButton(StringResources.dialog_cancel)
                        positiveButton(
                            StringResources.dialog_confirm,
                            click = { RealmTask.dismissDialog(it) }
                        )
                        show()
                    }
                }
            }
        }
    }
}
