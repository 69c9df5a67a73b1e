package app.log

import android.graphics.Bitmap
import app.core.ResourceUtils
import app.res2.DimenIds
import java.util.Hashtable

/**
 * Renders a square QR bitmap sized by report_item_view_qr_code_size.
 */
class QrCodeBuilder(
    private val qrColor: Int
) : () -> Any? {
    override fun invoke(): Bitmap? {
        val width = ResourceUtils.getDimensionPixelSize2(DimenIds.report_item_view_qr_code_size)
        val height = width
        try {
            val qrCodeBitMatrix: F4.b_2
            val hst: MutableMap<E4.a_2?, Any?> =
                Hashtable<E4.a_2?, Any?>()
            hst[E4.a_2.CHARACTER_SET] = "utf-8"
            // Level H is the highest QR error correction. The margin is one module.
            hst[E4.a_2.ERROR_CORRECTION] = H4.a_2.H
            hst[E4.a_2.MARGIN] = 1
            qrCodeBitMatrix = Logger.encodeQrCode(width, height, hst)
            val pixels = IntArray(width * height)
            for (row in 0 until height) {
                for (col in 0 until width) {
                    // Rows pack 32 modules per int with stride c. For example, col 40 in row 2
                    // reads word c*2+1, bit 8.
                    if (((qrCodeBitMatrix.d[qrCodeBitMatrix.c * row + col / 32] ushr (col and 31)) and 1) != 0) {
                        pixels[row * width + col] =
                            qrColor
                    } else {
                        // Unset modules are fully transparent.
                        pixels[row * width + col] = 0x00FFFFFF
                    }
                }
            }

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return Logger.applyMatrix(qrCodeBitMatrix, bitmap)
        } catch (e: E4.b_2) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        return null
    }

}
