/*
 * build makes a Printer for the current tag with a LogConfig at DEBUG. printThrowable joins the
 * optional thread name, the caller's frames and the throwable's text, then logs them at ERROR
 * through a new Printer. Printer.log writes to Logcat first, then reads the setting on every call
 * before appending to the day's file.
 */
package logging

import android.os.Environment
import android.util.Log
import app.settings.AppSettings
import logconfig.LogConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds a printer for one tag. A printer writes to android.util.Log and, while the setting
 * saveLogToLocal is on, appends the line to Documents/OffScreen/log/<day>.log.
 */
class LogBuilder {
    var tag = "Logger"
    var showThreadInfo = false
    /** How many stack frames of the caller to add to printThrowable's output. */
    var methodCount = 0
    var printStack = false

    fun build() = Printer(tag, LogConfig(Log.DEBUG))

    fun printThrowable(t: Throwable) {
        val text = StringBuilder()
        if (showThreadInfo) text.append("Thread: ").append(Thread.currentThread().name).append('\n')
        // drop(1) skips the frame of printThrowable itself, so with methodCount 2 the two frames
        // that called it are listed.
        Throwable().stackTrace.drop(1).take(methodCount).forEach { text.append("at ").append(it).append('\n') }
        text.append(if (printStack) Log.getStackTraceString(t) else t.toString())
        build().log(Log.ERROR, text.toString())
    }

    class Printer(val tag: String, val config: LogConfig) {
        fun log(level: Int, message: String) {
            Log.println(level, tag, message)
            // A failed settings read counts as off, and a failed directory or file write is
            // swallowed, so problems with the file never reach the caller.
            if (runCatching { AppSettings.prefs.getBoolean("saveLogToLocal", false) }.getOrDefault(false)) {
                runCatching {
                    val dir = logDir().apply { mkdirs() }
                    val now = Date()
                    File(dir, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log").appendText(
                        SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " $level/$tag: $message\n"
                    )
                }
            }
        }
    }

    companion object {
        fun logDir() = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "OffScreen/log"
        )
    }
}
