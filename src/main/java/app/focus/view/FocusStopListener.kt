package app.focus.view

/** Told by FocusStopButton when the 3 second hold on it starts and when it completes. */
interface FocusStopListener {
    fun onStartLongClick()
    fun onFinishLongClick()
}
