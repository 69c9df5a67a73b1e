/*
 * On a click, renders activity.binding.cardLayout to a bitmap. Mode 0 just saves it; any other
 * mode saves it through saveBitmapWithCallback, passing false and ShareLauncher.INSTANCE.
 */
package app.focus.click

import android.view.View
import app.log.BitmapSaver
import app.log.Logger
import app.log.ShareLauncher
import com.solviria.offscreen.focus.ShareFocusActivity

class ShareFocusClickListener(private val activity: ShareFocusActivity, private val mode: Int) : View.OnClickListener {
    companion object {
        private const val MODE_SAVE = 0
    }

    override fun onClick(view: View) {
        when (mode) {
            // The bitmap is rendered at click time, so it shows the card as it is displayed at
            // that moment.
            MODE_SAVE -> BitmapSaver.saveBitmap(Logger.viewToBitmap(activity.binding.cardLayout))
            else -> BitmapSaver.saveBitmapWithCallback(
                Logger.viewToBitmap(activity.binding.cardLayout), false,
                ShareLauncher.INSTANCE
            )
        }
    }
}
