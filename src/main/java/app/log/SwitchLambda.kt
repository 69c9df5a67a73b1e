/*
 * Dispatches on switching_field to one deferred action, casting obj to whatever type that branch
 * needs. Branches 1, 13, 14 and 15 return obj unchanged, the others return Unit, and any other
 * value throws IllegalArgumentException. The actions dismiss a dialog, replace the default Realm
 * file with a copy of obj, start analytics plus an image observer, bring the app's task forward,
 * or list backups in a dialog.
 */
package app.log

import android.app.ActivityManager
import android.provider.MediaStore
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.backup.BackupFiles
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.solviria.offscreen.main.MainActivity
import app.focus2.CoverNotifyHelper
import app.dialog.PauseLimitDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import io.realm.Realm
import kotlin.jvm.internal.Lambda
import report.ErrorReporter
import restore.ItemActions

/**
 * Runs one of several deferred actions on [obj], selected by [switching_field].
 */
class SwitchLambda(@JvmField val obj: Any?, @JvmField val switching_field: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (switching_field) {
            1 -> obj
            4 -> {
                (obj as PauseLimitDialog).dismiss()
                Unit
            }
            7 -> {
                // When no default configuration is set, nothing is copied.
                val configuration = Realm.getDefaultConfiguration()
                if (configuration != null) {
                    // Refused while a Realm instance still has the file open.
                    Realm.deleteRealm(configuration)
                    // The old database is deleted before any check runs, and the
                    // destination-exists check below relies on that deletion having freed the
                    // path.
                    val path = configuration.path
                    val file = File(path)
                    // obj is the source that gets copied into the Realm file's location.
                    val file2 = obj as File
                    if (!file2.exists()) {
                        throw NoSuchFileException(file2, null, "The source file doesn't exist.")
                    }
                    if (file.exists()) {
                        throw FileAlreadyExistsException(file2, file, "The destination file already exists.")
                    }
                    // A regular file is copied byte for byte, but a directory source only gets an
                    // empty directory created at the destination, without its contents.
                    if (!file2.isDirectory) {
                        file.parentFile?.mkdirs()
                        // use closes both streams even when a read or write throws.
                        FileInputStream(file2).use { fileInputStream ->
                            FileOutputStream(file).use { fileOutputStream ->
                                val buffer = ByteArray(8192)
                                // Copies in 8192-byte chunks. read returns -1 at end of stream,
                                // which ends the loop. Each write uses only the count actually
                                // read, so a last partial chunk of 100 bytes writes exactly 100.
                                var read = fileInputStream.read(buffer)
                                while (read >= 0) {
                                    fileOutputStream.write(buffer, 0, read)
                                    read = fileInputStream.read(buffer)
                                }
                            }
                        }
                    } else if (!file.mkdirs()) {
                        // mkdirs returns false when nothing could be created. The destination was
                        // already confirmed absent, so false here means creation failed.
                        throw FileSystemException(file2, file, "Failed to create target directory.")
                    }
                }
                Unit
            }
            12 -> {
                val mainActivity = obj as MainActivity
                // Enables analytics collection.
                FirebaseAnalytics.getInstance(mainActivity).setAnalyticsCollectionEnabled(true)
                ErrorReporter.getInstance().start()
                AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, mainActivity.applicationContext)
                AppsFlyerLib.getInstance().setOutOfStore("Domestic")
                AppsFlyerLib.getInstance().start(mainActivity.applicationContext)
                // Passing true also reports changes to URIs below the external images collection.
                val observerHolder = mainActivity.contentObserver
                mainActivity.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observerHolder.observer)
                Unit
            }
            13 -> obj
            14 -> obj
            15 -> obj
            16 -> {
                val coverNotifyHelper = obj as CoverNotifyHelper
                val context = coverNotifyHelper.context
                val activityManager = context.getSystemService("activity") as ActivityManager
                // Looks at no more than 10 running tasks and brings forward only the first one
                // whose top activity belongs to this package. If none matches, nothing moves.
                for (runningTaskInfo in activityManager.getRunningTasks(10)) {
                    val componentName = runningTaskInfo.topActivity
                    if (TextUtils.equals(componentName?.packageName, context.packageName)) {
                        activityManager.moveTaskToFront(runningTaskInfo.id, 0)
                        break
                    }
                }
                Unit
            }
            18 -> {
                // The same list supplies the displayed names and is handed to ItemActions, so the
                // index of a picked row lines up with its backup entry.
                val listBackups = BackupFiles.listBackups()
                val activity = obj as FragmentActivity
                val dialog = MaterialDialog(activity)
                dialog.title(text = "Backups")
                val names = listBackups.map { it.name as CharSequence }
                dialog.listItems(items = names, selection = ItemActions(dialog, activity, listBackups))
                dialog.show()
                Unit
            }
            else -> throw IllegalArgumentException("No action of kind $switching_field")
        }
    }
}
