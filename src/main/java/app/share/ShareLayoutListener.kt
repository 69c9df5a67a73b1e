/*
 * Global-layout callback that passes the stored view to activity.adjustScrollLayout. All three
 * branches make that same call, so the result is the same whatever mode is passed.
 */
package app.share

import android.view.View
import android.view.ViewTreeObserver

import com.solviria.offscreen.share.ShareActivity

class ShareLayoutListener(
    private val activity: ShareActivity,
    private val view: View,
    private val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                activity.adjustScrollLayout(view)
            }
            1 -> {
                activity.adjustScrollLayout(view)
            }
            else -> {
                activity.adjustScrollLayout(view)
            }
        }
    }

}
