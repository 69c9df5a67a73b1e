/*
 * Exercises backup and restore against the default Realm file and the Documents folder that
 * StorageHelper resolves. Backups start from clicks on rows of a SettingFragment hosted in a bare
 * FragmentActivity. Restores start RestoreDBActivity with a file path, then post StopEvent on the
 * default EventBus and idle the main looper so the copy and the restart of MainActivity run.
 * Results are judged by the Realm file's content and by the label of one App row, which backupWith
 * sets to one value before the copy and another after it.
 */
package app.backup

import android.content.Intent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.Switch
import androidx.documentfile.provider.DocumentFile
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.settings.AppSettings
import com.afollestad.materialdialogs.MaterialDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import restore.ItemActions
import androidx.fragment.app.FragmentActivity
import app.core.StorageHelper
import app.task2.SettingFragment
import com.solviria.offscreen.R
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.main.RestoreDBActivity
import factory.StopEvent
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Backup now (Settings tab) and the restore that RestoreDBActivity runs once the service has stopped. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the path is read from the default configuration at each use rather than when
     * the test object is built.
     */
    private val realmFile get() = File(Realm.getDefaultConfiguration()!!.path)

    @Before
    fun userPickedTheDocumentsTree() {
        // Persists read and write permission on the Documents tree before each test, standing for
        // the grant the user gives in the system picker.
        app.contentResolver.takePersistableUriPermission(
            StorageHelper.DOCUMENTS_TREE_URI,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
    }

    private fun backupWith(label: String): File {
        val file = File(app.filesDir, "back_up_test.osdb")
        Realm.getDefaultInstance().use {
            it.executeTransaction { r -> r.insertOrUpdate(App(label = label, packageName = "com.example.kept")) }
            // writeCopyTo takes the copy between the two writes, so the second write is in the
            // live Realm but not in the file.
            it.writeCopyTo(file)
            it.executeTransaction { r -> r.insertOrUpdate(App(label = "later", packageName = "com.example.kept")) }
        }
        return file
    }

    private fun restore(backup: File): RestoreDBActivity {
        // setup() brings the page up first, so it is already waiting when StopEvent arrives.
        val page = Robolectric.buildActivity(RestoreDBActivity::class.java, Intent().putExtra("restoreFilePath", backup.path)).setup().get()
        // busy is set beforehand so the tests can see, by its being false afterwards, that the
        // restore clears it.
        BackupFiles.busy = true
        EventBus.getDefault().post(StopEvent())
        // Idling the main looper runs whatever StopEvent left posted there before the caller
        // inspects the files.
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    private fun settingsRow(id: Int): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SettingFragment()
        // commitNow attaches the fragment synchronously, so requireView() already has its rows.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView().findViewById(id)!!
    }

    @Test
    fun backupNowWritesARealmCopyToDocumentsBackups() {
        settingsRow(R.id.setting_back_up_to_local_now).performClick()
        // Runs anything the click posted to the main looper before the Backups folder is listed.
        shadowOf(Looper.getMainLooper()).idle()

        val backups = File(StorageHelper.getDocumentsPath(), "Backups").listFiles()!!
        assertEquals(1, backups.size)
        // Only the pattern is checked; the middle of the name is matched loosely by .+.
        assertTrue(backups[0].name, backups[0].name.matches(Regex("back_up_.+\\.osdb")))
    }

    @Test
    fun aBackupThatCannotBeCopiedIntoDocumentsIsReportedAsFailed() {
        File(StorageHelper.getDocumentsPath()).mkdirs()
        File(StorageHelper.getDocumentsPath(), "Backups").createNewFile() // a file where the folder goes
        settingsRow(R.id.setting_back_up_to_local_now).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The failure surfaces as the backup_fail_tip text in the latest toast.
        assertEquals(app.getString(R.string.backup_fail_tip), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun autoBackupIsStoredAndTurningItOffOffersToDeleteTheBackups() {
        val switch = settingsRow(R.id.setting_back_up_to_local_auto).findViewById<Switch>(R.id.setting_item_view_switch)!!
        // The first click turns auto backup on and stores it; the second turns it off, stores
        // false and leaves a dialog showing.
        switch.performClick()
        // The defaults passed to getBoolean are the opposite of the expected values, so a key that
        // was never written fails the check.
        assertTrue(AppSettings.prefs.getBoolean("autoBackup", false))
        switch.performClick()
        assertFalse(AppSettings.prefs.getBoolean("autoBackup", true))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun pickingABackupAsksTheMainPageToCloseAndRestoreIt() {
        val received = mutableListOf<Intent>()
        // LocalBroadcastManager delivers through the main looper, which the idle() below runs
        // before the check.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received += intent }
        }, IntentFilter("action.CLOSE_MAIN_PAGE_ACTION"))
        val backups = listOf(DocumentFile.fromFile(File("a.osdb")), DocumentFile.fromFile(File("b.osdb")))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Row 1 of the two listed backups is picked, so the broadcast must name b.osdb.
        ItemActions(MaterialDialog(activity), activity, backups).invoke(MaterialDialog(activity), 1, "b.osdb")
        shadowOf(Looper.getMainLooper()).idle()
        // The path is rebuilt under BackupFiles.backupDirPath() from the picked name, not taken
        // from the DocumentFile. single() also fails if more than one broadcast came.
        assertEquals(File(BackupFiles.backupDirPath(), "b.osdb").path, received.single().getStringExtra("param.RestoreFilePath"))
    }

    @Test
    fun restoreCopiesTheBackupOverTheRealmAndReopensTheMainPage() {
        val backup = backupWith("from backup")
        val page = restore(backup)
        // After the restore, the Realm file has the same content as the backup.
        assertEquals(backup.readText(), realmFile.readText())
        // The rows changed after the backup read as they were in it.
        Realm.getDefaultInstance().use {
            assertEquals("from backup", it.where(App::class.java).equalTo("packageName", "com.example.kept").findFirst()!!.label)
        }
        // Once the copy is done, the page is finishing, busy is cleared and MainActivity is
        // started again.
        assertTrue(page.isFinishing)
        assertFalse(BackupFiles.busy)
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun restorePickedOnTheMainPageReplacesTheRowsWhileTheServiceRuns() {
        // Marks the guide as seen and the terms as agreed, so MainActivity starts past both.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("hasShowGuide", true).putBoolean("agree_with_terms_of_service", true).commit()
        val backup = backupWith("from backup")
        // The service is created and started with its action, so it is running when the main page
        // gets the restore broadcast.
        val service = Robolectric.buildService(OffScreenService::class.java,
            Intent(app, OffScreenService::class.java).setAction("com.solviria.offscreen.offscreen_service")).create().startCommand(0, 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The main page takes this broadcast, carrying the backup path, and starts
        // RestoreDBActivity, which is read back from nextStartedActivity once the main page is
        // torn down.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("action.CLOSE_MAIN_PAGE_ACTION").putExtra("param.RestoreFilePath", backup.path))
        shadowOf(Looper.getMainLooper()).idle()
        main.pause().stop().destroy()
        val page = Robolectric.buildActivity(RestoreDBActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Destroying the service is what lets the restore go ahead; idle() then runs the copy and
        // the start of MainActivity picked up on the next line.
        service.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        val again = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        Realm.getDefaultInstance().use {
            assertEquals("from backup", it.where(App::class.java).equalTo("packageName", "com.example.kept").findFirst()!!.label)
        }
        page.destroy()
        again.pause().stop().destroy()
    }

    @Test
    fun restoreIsRefusedWhileTheRealmIsOpen() {
        val backup = backupWith("from backup")
        Realm.getDefaultInstance().use {
            val before = realmFile.readText()
            // This test's own Realm instance stays open across the restore, and the file must come
            // out unchanged.
            restore(backup)
            assertEquals(before, realmFile.readText())
        }
    }
}
