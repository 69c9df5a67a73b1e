package listener

/** The list owner holder under the package this caller names. */
typealias CountDownHolder = app.countdown.CountDownHolder
