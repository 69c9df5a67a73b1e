// Stand-in for the crash reporter (Firebase Crashlytics, not served on Maven Central): start() only
// marks it started; it records and sends nothing.
package report

class ErrorReporter private constructor() {
    var started = false
        private set

    fun start() {
        started = true
    }

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
