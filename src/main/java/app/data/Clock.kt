package app.data

import android.content.SharedPreferences
import app.log.JsonUtils
import app.settings.AppSettings
import java.util.concurrent.TimeUnit

/**
 * The focus settings and the running focus session, kept in the same SharedPreferences as
 * AppSettings.
 */
object Clock {

    @JvmField
    val MIN_PAUSE_DURATION = TimeUnit.MINUTES.toMillis(1L)
    @JvmField
    val MAX_PAUSE_DURATION = TimeUnit.MINUTES.toMillis(10L)

    val prefs: SharedPreferences
        get() = AppSettings.prefs

    /** "normal" or "strict". */
    val focusMode: String
        get() = prefs.getString("focusMode", "normal") ?: "normal"

    /** The white noise to play while focusing; "off" plays none. */
    val whiteNoise: String
        get() = prefs.getString("whiteNoise", "off") ?: "off"

    /** How long a focus session may stay paused, in ms. */
    val pauseDuration: Long
        get() = prefs.getLong("pauseDuration", TimeUnit.MINUTES.toMillis(5L))

    /** Keeps the running session (a FocusingData) so that it can be resumed; null clears it. */
    fun saveFocusingData(data: Any?) {
        if (data == null) {
            prefs.edit().remove("focusingData").apply()
        } else {
            prefs.edit().putString("focusingData", JsonUtils.toJson2(data)).apply()
        }
    }
}
