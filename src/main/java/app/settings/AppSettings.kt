package app.settings

import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.core.PageManager
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The app's settings, kept in the application's default SharedPreferences (the same file that
 * MainActivity reads the terms agreement from). Every getter reads the stored value afresh.
 */
object AppSettings {

    /** The stored daily screen-time limit that means "no limit" (25 h, more than a day has). */
    @JvmField
    val NO_LIMIT = TimeUnit.HOURS.toMillis(25L)
    @JvmField
    val DEFAULT_SCREEN_TIME_LIMIT = TimeUnit.HOURS.toMillis(4L)
    @JvmField
    val DEFAULT_SCREEN_TIME_NOTIFY_GAP = TimeUnit.MINUTES.toMillis(30L)
    @JvmField
    val DEFAULT_CONTINUOUS_USE_LIMIT = TimeUnit.MINUTES.toMillis(30L)
    @JvmField
    val DEFAULT_NIGHT_OWL_REMINDER_GAP = TimeUnit.MINUTES.toMillis(30L)
    const val DEFAULT_PICKUP_TIMES_LIMIT = 60

    lateinit var prefs: SharedPreferences

    /** Called from CustomApplication.onCreate, after PageManager.application is set. */
    @JvmStatic
    fun init() {
        prefs = PreferenceManager.getDefaultSharedPreferences(PageManager.application)
    }

    /** Nothing is cached, so there is nothing to reload: each getter reads the stored value. */
    fun refresh() {
    }

    /** The daily screen-time limit in ms, stored by the limit dialog. */
    fun screenTimeLimit(): Long = prefs.getLong("maxScreenTimSingleDay", DEFAULT_SCREEN_TIME_LIMIT)

    fun pickupTimesLimit(): Int = prefs.getInt("maxPickupTimesSingleDay", DEFAULT_PICKUP_TIMES_LIMIT)

    fun isWeekStartSunday(): Boolean = prefs.getBoolean("weekStartsSunday", false)

    /** The length of the screen-time limit pause in ms; -1 when no pause is set. */
    fun screenTimePauseMillis(): Long = prefs.getLong("screenTimePauseMillis", -1L)

    /** When the screen-time limit pause started, or null. */
    var screenTimePauseDate: Date?
        get() = prefs.getLong("screenTimePauseDate", -1L).takeIf { it >= 0 }?.let { Date(it) }
        set(value) = prefs.edit().putLong("screenTimePauseDate", value?.time ?: -1L).apply()

    /** The night-owl reminder time as an offset from the start of the day (23:00 by default). */
    val nightOwlReminderTime: Long
        get() = prefs.getLong("nightOwlReminderTime", TimeUnit.HOURS.toMillis(23L))

    /** 0 or 1: usage is read from the usage events (message 1); 2: from the tracked records (message 0). */
    fun statisticMode(): Int = prefs.getInt("statisticMode", 1)

    /** Where "today" starts, as an offset from midnight. */
    val startTimeAdjust: Long
        get() = prefs.getLong("startTimeAdjust", 0L)
}
