// Stand-in for the crash reporter's non-fatal report (Firebase Crashlytics, not served on Maven
// Central): the caught throwable, the thread it was caught on and when.
package app.task

import report.ErrorReporter

class ThrowableReport(
    val controller: ErrorReporter.Controller,
    val timestamp: Long,
    val throwable: Throwable,
    val thread: Thread
)
