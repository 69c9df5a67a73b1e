// Stand-in for the crash reporter's task that records a non-fatal report (Firebase Crashlytics, not
// served on Maven Central): it writes the report to the app log and sends nothing.
package app.task

import android.util.Log

class ReportRunnable(private val report: ThrowableReport) : Runnable {
    override fun run() {
        Log.w("ErrorReporter", "Non-fatal on thread " + report.thread.name + " at " + report.timestamp, report.throwable)
    }
}
