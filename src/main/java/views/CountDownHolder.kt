package views

/** The holder under the package this caller names. */
typealias CountDownHolder = app.countdown.CountDownHolder
