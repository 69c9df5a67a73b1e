package runnables

import android.widget.ImageView
import app.core.ResourceUtils
import app.log.QrCodeBuilder
import app.res2.ColorRes
import com.solviria.offscreen.report.ReportItemViewBottom

/**
 * Work a view posts to run once it is attached; [kind] selects it. Kind 17: the report card's
 * bottom row (its binding holds the QR code view second) draws the app's QR code in the primary
 * text colour.
 */
class HideRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            17 -> {
                val bottom = target as ReportItemViewBottom
                val qrCode = QrCodeBuilder(ResourceUtils.getColor2(ColorRes.textColorPrimary)).invoke()
                (bottom.binding.secondary as ImageView).setImageBitmap(qrCode)
            }
        }
    }
}
