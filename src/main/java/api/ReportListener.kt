package api

/** Takes the debug lines of a reporting client. */
interface ReportListener {
    fun logDebug(message: String)
}
