package app.share

import android.os.Handler
import android.provider.MediaStore

/**
 * Handler() binds to the constructing thread's Looper, so this must be created on a thread that
 * has one.
 */
class MediaStoreObserver {
    var lastPath: String? = null
    val observer = ScreenshotObserver(this, Handler())

    companion object {
        // 查询图片时使用的列
        val PROJECTION = arrayOf("_data", "date_added")
        val IMAGE_URI: String = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()
    }
}
