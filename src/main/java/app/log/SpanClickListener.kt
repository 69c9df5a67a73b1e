package app.log

import android.view.View

/** The action of a clickable keyword in a highlighted text. */
fun interface SpanClickListener {
    fun onClick(view: View)
}
