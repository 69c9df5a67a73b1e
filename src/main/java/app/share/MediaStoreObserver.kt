/*
 * Detects new screenshots. On each MediaStore change, ScreenshotObserver reads the newest image
 * row. It posts a ShareEvent on the default EventBus when that row qualifies. MediaStoreObserver
 * owns the observer and the last reported path, which the observer reads and updates.
 */
package app.share

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import app.core.PageManager
import org.greenrobot.eventbus.EventBus
import share.ShareEvent

class MediaStoreObserver {
    /**
     * Path of the last screenshot reported. A matching path is skipped, so repeated change
     * notifications for one file post only one event.
     */
    var lastPath: String? = null
    val observer = ScreenshotObserver(this, Handler())

    companion object {
        // 查询图片时使用的列
        val PROJECTION = arrayOf("_data", "date_added")
        val IMAGE_URI: String = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()
    }
}

/**
 * Watches the MediaStore images: when the newest image is a screenshot added in the last
 * 10 seconds, and not the one reported last, posts a ShareEvent.
 */
class ScreenshotObserver(val owner: MediaStoreObserver, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        val cursor = try {
            PageManager.application.contentResolver.query(
                Uri.parse(MediaStoreObserver.IMAGE_URI), MediaStoreObserver.PROJECTION, null, null, "date_added DESC"
            )
        } catch (e: SecurityException) {
            // Without permission to read the images table, the query throws; that is treated like
            // a null cursor and ends the callback.
            null
        } ?: return
        cursor.use {
            if (!it.moveToFirst()) return
            val path = it.getString(0) ?: return
            // date_added is in seconds, hence the division by 1000 below; added at 1000 s and
            // checked at 1008 s gives 8, which passes.
            val addedSeconds = it.getLong(1)
            if (path.lowercase().contains("screenshot") && path != owner.lastPath &&
                System.currentTimeMillis() / 1000 - addedSeconds <= 10
            ) {
                owner.lastPath = path
                EventBus.getDefault().post(ShareEvent())
            }
        }
    }
}
