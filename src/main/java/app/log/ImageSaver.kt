/*
 * Writes a bitmap as a PNG into the device's shared Pictures collection and returns a Uri for it,
 * or null when nothing was saved. It also offers a recursive file delete that logs errors rather
 * than throwing them. On API levels above 28 the image goes through a MediaStore insert with a
 * relative path, so the resolver creates the file. On older levels the PNG is written directly to
 * Pictures/offScreen, then registered in MediaStore and announced to the media scanner. Both paths
 * name the file from the current time in milliseconds.
 */
package app.log

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.solviria.offscreen.base.page.ui.BaseActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat

object ImageSaver {

    private val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm")!!

    const val FLAG_NONE = 0

    /**
     * Works depth first, so children are deleted before their directory, because File.delete fails
     * on a non-empty directory. Any exception, including the one from a null listFiles result on
     * an unreadable directory, is logged and ends the walk at that point.
     */
    fun deleteRecursively(file: File) {
        try {
            if (file.isDirectory) {
                for (child in file.listFiles()!!) deleteRecursively(child)
            } else {
                file.delete()
            }
            file.delete()
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    fun saveBitmapToGallery(context: BaseActivity, bitmap: Bitmap?): Uri? {
        if (bitmap == null) return null

        // Example: a save at 1700000000000 ms yields 1700000000000_offScreen.png.
        val fileName = "${System.currentTimeMillis()}_offScreen.png"

        // RELATIVE_PATH is a MediaStore column only from API 29 on, so older devices take the
        // file-path branch below.
        if (Build.VERSION.SDK_INT > 28) {

            val contentValues = ContentValues().apply {
                put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName)
                put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName)
                put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")
                put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
            )
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to turn a
            // failed compress into a null result. If insert returns null, the uri!! throws inside
            // the try and the method also returns null.
            var success = true
            var os: OutputStream? = null
            try {
                os = context.contentResolver.openOutputStream(uri!!)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os!!)
            } catch (e: Exception) {
                e.printStackTrace()
                success = false
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                success = false
            } finally {
                try {
                    os?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return if (success) uri else null
        } else {

            val saveFileDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "offScreen"
            )
            if (!saveFileDir.exists()) {
                saveFileDir.mkdirs()
            }
            val saveFile = File(
                saveFileDir, fileName
            )
            // An existing file of the same name is removed first, so createNewFile and the stream
            // start from an empty file.
            if (saveFile.exists()) {
                saveFile.delete()
            }
            var success = true
            var fOut: FileOutputStream? = null
            try {
                saveFile.createNewFile()
                fOut = FileOutputStream(saveFile)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                fOut.flush()
            } catch (e: IOException) {
                e.printStackTrace()
                success = false
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                success = false
            } finally {
                try {
                    fOut?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (!success) return null

            val resolver: ContentResolver = context.contentResolver
            val now = System.currentTimeMillis()
            // DATA carries the absolute path, which ties the row to the file written above. SIZE
            // is read after the stream is closed, so it reflects the complete PNG.
            val result = ContentValues().apply {
                put(MediaStore.Images.Media.TITLE, saveFile.name)
                put(MediaStore.Images.Media.DISPLAY_NAME, saveFile.name)
                put(MediaStore.Images.Media.DATE_TAKEN, now)
                put(MediaStore.Images.Media.DATE_MODIFIED, now)
                put(MediaStore.Images.Media.DATE_ADDED, now)
                put(MediaStore.Images.Media.ORIENTATION, 0)
                put(MediaStore.Images.Media.DATA, saveFile.absolutePath)
                put(MediaStore.Images.Media.SIZE, saveFile.length())
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            }
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, result)
            // The scan broadcast asks the media scanner to index the new file as well.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(saveFile)
            context.applicationContext.sendBroadcast(intent)
            // Returns a file Uri built from the saved path; the content Uri returned by the insert
            // above is not kept.
            return Uri.fromFile(saveFile)
        }
    }
}
