/*
 * A fragment base that turns its dialog window into a bottom sheet once the view exists. The
 * window spans the full width, wraps its height and uses the bottom-dialog animation. Its
 * background is transparent, and touching outside closes it.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.res2.StyleRes

abstract class BottomDialogFragment : BaseDialogFragment() {

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // This assumes the fragment is shown as a dialog, since both dialog and window are
        // force-unwrapped.
        dialog!!.apply {
            window!!.decorView.setPadding(0, 0, 0, 0)
            window!!.attributes = window!!.attributes.apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = StyleRes.bottomDialogAnim
                // Clears only the translucent-status flag and keeps every other flag as it was.
                flags = flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
            }
            // With a transparent window, only the content's own background and margins show.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(true)
        }
    }
}
