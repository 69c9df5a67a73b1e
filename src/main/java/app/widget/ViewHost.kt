package app.widget

import android.view.View

/** Something that shows one view. */
interface ViewHost {
    val view: View
}
