package app.log

import android.graphics.Bitmap
import app.core.PageManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

// The two QR steps of the share picture (QrCodeBuilder), beside the other device helpers of Logger.

/** The store page that the share picture's QR code leads to: the same link the app shares with friends. */
fun Logger.qrCodeContent(): String =
    "https://a.app.qq.com/o/simple.jsp?pkgname=" + PageManager.application.packageName

/** Encodes [qrCodeContent] as a QR code of width x height pixels. */
fun Logger.encodeQrCode(width: Int, height: Int, hints: Map<EncodeHintType?, Any?>): BitMatrix =
    QRCodeWriter().encode(qrCodeContent(), BarcodeFormat.QR_CODE, width, height, hints)

/**
 * QRCodeWriter pads the code with blank pixels up to the asked size; the bitmap is cut to the code
 * and the one-module margin of the hints, so that the code fills its view. A module's size is read
 * from the top-left finder pattern, which is seven modules wide.
 */
fun Logger.applyMatrix(matrix: BitMatrix, bitmap: Bitmap): Bitmap {
    val rect = matrix.enclosingRectangle ?: return bitmap
    var finder = 0
    while (finder < rect[2] && matrix.get(rect[0] + finder, rect[1])) finder++
    val module = finder / 7
    val left = maxOf(0, rect[0] - module)
    val top = maxOf(0, rect[1] - module)
    val right = minOf(bitmap.width, rect[0] + rect[2] + module)
    val bottom = minOf(bitmap.height, rect[1] + rect[3] + module)
    return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
}
