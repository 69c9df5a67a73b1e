// Stand-in for the crash reporter (Firebase Crashlytics, not served on Maven Central): start() only
// marks it started; a non-fatal report goes to the app log on the worker thread, and nothing is sent.
package report

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ErrorReporter private constructor() {
    var started = false
        private set

    fun start() {
        started = true
    }

    val core = Core()

    class Core {
        val controller = Controller()
    }

    /** Reports are handled one at a time on a daemon thread, off the caller's thread. */
    class Controller {
        val worker: ExecutorService = Executors.newSingleThreadExecutor { r ->
            Thread(r, "ErrorReporter").apply { isDaemon = true }
        }
    }

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
