/*
 * Turns a (value, error) callback into one of three actions chosen by type: show a bitmap in an
 * ImageView, pass the emoji cache to a consumer, or record a number pair in EventLogger and then
 * run an action.
 */
package app.log

import android.graphics.Bitmap
import android.widget.ImageView
import logging.EventLogger
import com.solviria.offscreen.utils.model.Emoji

class CallbackAdapter(val target: Any, val type: Int) : (Any?, Throwable?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?, error: Throwable?) {
        when (type) {
            1 -> (target as ImageView).setImageBitmap(value as Bitmap?)
            0 -> (target as (Map<String, List<Emoji>>) -> Unit)(EmojiUtils.emojiCache)
            else -> {
                val pair = value as kotlin.Pair<*, *>?
                EventLogger.eventDay = if (pair != null) (pair.first as Number).toInt() else 0
                EventLogger.eventCount = if (pair != null) (pair.second as Number).toLong() else 0L
                (target as () -> Unit)()
            }
        }
    }
}
