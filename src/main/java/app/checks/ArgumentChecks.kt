package app.checks

/** Checks of the arguments a class is built with. */
object ArgumentChecks {
    /** Fails at once when a required argument is missing. */
    fun check(value: Any?) {
        requireNotNull(value) { "Argument must not be null" }
    }
}
