/*
 * Offers static helpers that compute an app's effective limit, close resources while swallowing
 * IOException, and list the ABIs whose `lib/` folder in the installed base or split APKs holds a
 * given native library. findAbisWithLib depends on getApkPaths for the files to scan and on
 * closeQuietly to release each ZipFile. The PermissionCallback side runs the pickup-log export
 * against the default Realm.
 */
package app.offscreen.auth

import android.content.Context
import app.ui.cardview.AppAdapterHolder
import com.solviria.offscreen.data.db.module.App
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.regex.Pattern
import java.util.zip.ZipFile
import app.task2.RealmTask
import app.log.PermissionCallback

/**
 * Kind 14 runs the pickup log export once BitmapSaver has the storage permission; kind 10 is the
 * shared instance that holds a device-security service.
 */
class AuthSignClient(val type: Int) : PermissionCallback {

    companion object {

        @JvmField
        var instance: AuthSignClient? = null

        @JvmField
        var service: AppAdapterHolder? = null


        @JvmStatic
        fun getLimitFor(mode: Int, app: App): Long? {
            if (app.notRecord || app.limit <= 0 || mode == 0) return null
            return if (mode == 3) app.limit * 30 else app.limit
        }


        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }


        /**
         * Tries to find the ABIs for which we have native libraries.
         */
        @JvmStatic
        fun findAbisWithLib(context: Context, libraryName: String): Array<String> {
            // Matches entries shaped like lib/<abi>/<libraryName>. Group 1 captures a single path
            // segment, so "lib/arm64-v8a/libfoo.so" with libraryName "libfoo.so" yields
            // "arm64-v8a".
            val pattern = "lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" +
                    File.separatorChar + libraryName
            val abiPattern = Pattern.compile(pattern)
            // The set removes an ABI that appears in both the base and a split APK, so the order
            // of the returned array is unspecified.
            val abis = HashSet<String>()

            for (srcDir in getApkPaths(context)) {
                val zipFile: ZipFile
                try {
                    zipFile = ZipFile(File(srcDir), ZipFile.OPEN_READ)
                } catch (e: IOException) {
                    // Skip this APK if there's an error
                    continue
                }

                try {
                    val entries = zipFile.entries()
                    while (entries.hasMoreElements()) {
                        val matcher = abiPattern.matcher(entries.nextElement().name)
                        if (matcher.matches()) {
                            abis.add(matcher.group(1))
                        }
                    }
                } finally {
                    // Closing in finally releases the zip even if enumerating its entries throws.
                    closeQuietly(zipFile)
                }
            }

            return abis.toTypedArray()
        }


        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            val appInfo = context.applicationInfo
            val splitSourceDirs = appInfo.splitSourceDirs

            // The base APK always comes first, followed by any split APKs. With no splits, only
            // the base path is returned.
            if (splitSourceDirs != null && splitSourceDirs.isNotEmpty()) {
                val possibleSourceDirs = arrayOf(appInfo.sourceDir, *splitSourceDirs)

                return possibleSourceDirs
            }  else {

                return arrayOf(appInfo.sourceDir)
            }
        }


    }



    /**
     * The realm is closed in finally unless isClosed returns true, so an exception from the task still
     * releases it.
     */
    override fun onSuccess() {

        val task = RealmTask.exportPickupLog
        // The realm is created inside try, so if getDefaultInstance throws, it is still null and
        // the finally block has nothing to close.
        var realm: io.realm.Realm? = null
        try {
            realm = io.realm.Realm.getDefaultInstance()
            task.invoke(realm)
        } finally {
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }

    }


}
