package text

import android.view.View
import android.widget.TextView

/** Sets a cover or notify view's text; a view given no text is hidden. */
object TextSetter {
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
