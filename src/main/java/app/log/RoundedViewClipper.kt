/*
 * Masks a view's already drawn content to a rounded rectangle or circle on the given canvas. draw
 * must run after the content is on the canvas, because both Porter-Duff modes act on the
 * destination. DST_IN with the shape keeps content under it, and DST_OUT with the rectangle minus
 * the shape clears the corners. The two paths are reused and reset on each draw.
 */
package app.log

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import kotlin.properties.Delegates

class RoundedViewClipper(view: View) {
    var view: View by Delegates.notNull()
    /**
     * Eight values, an x and y radius for each corner as addRoundRect expects; null makes draw do
     * nothing.
     */
    var radii: FloatArray? = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private var clipPath: Path? = null
    private var outlinePath: Path? = null
    private val paint = Paint()

    init {
        this.view = view
        view.setAlpha(0.99607843f)
    }

    fun draw(canvas: Canvas) {
        radii?.let {
            paint.isAntiAlias = true

            if (clipPath == null) {
                clipPath = Path()
            }
            clipPath!!.reset()
            // A first radius of -1 means a full circle.
            if (it[0] == -1f) {
                // The circle is centred at (r, r) with r = width / 2, so a 100-wide view gets a
                // circle at (50, 50) of radius 50, and the height is ignored.
                val radius = view.getWidth() / 2f
                clipPath!!.addCircle(radius, radius, radius, Path.Direction.CW)
            } else {
                clipPath!!.addRoundRect(
                    RectF(0f, 0f, view.getWidth().toFloat(), view.getHeight().toFloat()),
                    it,
                    Path.Direction.CW
                )
            }

            clipPath?.let { path ->
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                canvas.drawPath(path, paint)
                paint.xfermode = null

                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                if (outlinePath == null) {
                    outlinePath = Path()
                }
                outlinePath!!.reset()
                outlinePath!!.addRect(
                    0f, 0f, view.getWidth().toFloat(), view.getHeight().toFloat(),
                    Path.Direction.CW
                )
                // The outline becomes the view rectangle with the shape cut out, so DST_OUT clears
                // only the area outside the shape.
                outlinePath!!.op(path, Path.Op.DIFFERENCE)
                canvas.drawPath(outlinePath!!, paint)
            }
        }
    }
}
