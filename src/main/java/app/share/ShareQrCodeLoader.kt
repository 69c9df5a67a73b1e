package app.share

import android.widget.ImageView
import app.core.ResourceUtils
import app.log.QrCodeBuilder
import app.res2.ColorRes
import binding.ChooseTimerBinding

/**
 * Posted once the share screen is laid out: draws the QR code into its qrCode view in the primary
 * text colour, like the app name icon beside it. A failed encoding leaves the view empty.
 */
class ShareQrCodeLoader(private val binding: ChooseTimerBinding) : Runnable {

    override fun run() {
        val bitmap = QrCodeBuilder(ResourceUtils.getColor2(ColorRes.textColorPrimary)).invoke()
        (binding.qrCode as ImageView).setImageBitmap(bitmap)
    }
}
