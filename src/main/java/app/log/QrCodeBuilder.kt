/*
 * Builds a square QR code bitmap at a size taken from a dimension resource. The matrix from
 * Logger.encodeQrCode is made with UTF-8, error correction H and a margin of 1. It is turned into
 * a pixel array in qrColor on a transparent background and passed through Logger.applyMatrix. Any
 * WriterException or OutOfMemoryError yields null.
 */
package app.log

import android.graphics.Bitmap
import app.core.ResourceUtils
import app.res2.DimenIds
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

class QrCodeBuilder(
    private val qrColor: Int
) : () -> Any? {
    override fun invoke(): Bitmap? {
        val width = ResourceUtils.getDimensionPixelSize2(DimenIds.report_item_view_qr_code_size)
        val height = width
        try {
            val qrCodeBitMatrix: BitMatrix
            val hst: MutableMap<EncodeHintType?, Any?> =
                Hashtable<EncodeHintType?, Any?>()
            hst[EncodeHintType.CHARACTER_SET] = "utf-8"
            hst[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            hst[EncodeHintType.MARGIN] = 1
            qrCodeBitMatrix = Logger.encodeQrCode(width, height, hst)
            val pixels = IntArray(width * height)
            // Pixels are row-major: with width 200, the module at row 2, column 5 lands at index 2
            // × 200 + 5 = 405.
            for (row in 0 until height) {
                for (col in 0 until width) {
                    if (qrCodeBitMatrix.get(col, row)) {
                        pixels[row * width + col] =
                            qrColor
                    } else {
                        // Alpha 0, so unset modules are fully transparent rather than white.
                        pixels[row * width + col] = 0x00FFFFFF
                    }
                }
            }

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return Logger.applyMatrix(qrCodeBitMatrix, bitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        return null
    }

}
