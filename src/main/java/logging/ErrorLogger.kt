package logging

/** The app-wide error logger around the session handler, created once in CustomApplication.onCreate. */
class ErrorLogger(val session: Any) {
    companion object {
        @Volatile
        var instance: ErrorLogger? = null
        val lock = Any()
    }
}
