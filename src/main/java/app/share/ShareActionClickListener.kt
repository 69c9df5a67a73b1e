/*
 * Handles share-page button taps, chosen by the action code given at construction. Action 0 goes
 * back. Action 1 renders snapshotLayout to a bitmap and saves it with ShareLauncher.INSTANCE as
 * the callback. Any other code renders and saves the bitmap without a callback.
 */
package app.share

import android.view.View
import android.widget.LinearLayout

import app.log.BitmapSaver
import app.log.Logger
import app.log.ShareLauncher

import com.solviria.offscreen.share.ShareActivity

class ShareActionClickListener(
    private val activity: ShareActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.onBackPressed()
            }
            // Action 1 and the else branch differ only in the save call; both draw the whole
            // snapshotLayout as it is currently shown.
            1 -> {
                (activity
                    .binding
                    .snapshotLayout as LinearLayout)
                    .let { Logger.viewToBitmap(it) }
                    .let { BitmapSaver.saveBitmapWithCallback(it, false, ShareLauncher.INSTANCE) }
            }
            else -> {
                (activity
                    .binding
                    .snapshotLayout as LinearLayout)
                    .let { Logger.viewToBitmap(it) }
                    .let { BitmapSaver.saveBitmap(it) }
            }
        }
    }

}
