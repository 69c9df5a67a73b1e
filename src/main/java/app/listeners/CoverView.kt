package app.listeners

import android.widget.EditText

/** An input form that a clear button empties (ViewClickListener kind 0). */
interface CoverView {
    val input: EditText?
    fun reset()
}
