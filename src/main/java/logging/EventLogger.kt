package logging

import android.util.Log
import app.log.Logger

/** Writes the payment and network code's events to the app log, under their category as tag. */
object EventLogger {

    /** The (day, count) pair that the last event-count callback delivered. */
    var eventDay: Int = 0
    var eventCount: Long = 0L

    @JvmStatic
    fun logEvent(tracker: Any?, category: String, name: String, value: String) {
        Logger.log(category, "$name: $value")
    }

    @JvmStatic
    fun logException(tracker: Any?, category: String, name: String, t: Throwable) {
        Logger.log(category, name + ": " + Log.getStackTraceString(t))
    }

    /** The night-owl reminder's custom text as its preview shows it: empty while none is saved. */
    @JvmStatic
    fun previewText(text: String?): String = text ?: ""
}
