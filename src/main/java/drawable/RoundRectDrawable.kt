/*
 * Draws one rounded rectangle from a cached float rectangle, boundsF, which onBoundsChange
 * refreshes. A change to padding, useCompatPadding or preventCornerOverlap therefore shows only
 * after updateBounds runs again.
 */
package drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** A card's background: a rounded rectangle filled with one colour, inset by the shadow padding. */
class RoundRectDrawable(color: Int, @JvmField var radius: Float) : Drawable() {
    @JvmField
    var padding: Float = 0f

    @JvmField
    var useCompatPadding: Boolean = false

    @JvmField
    var preventCornerOverlap: Boolean = true

    /**
     * The colour is fixed at construction; only the alpha and the colour filter change it later.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val boundsF = RectF()

    /**
     * A null argument reuses the current bounds. With compat padding on, each side is inset by
     * ShadowPadding's amounts, and the vertical inset uses 1.5 times the shadow size.
     */
    fun updateBounds(bounds: Rect?) {
        val b = bounds ?: getBounds()
        boundsF.set(b.left.toFloat(), b.top.toFloat(), b.right.toFloat(), b.bottom.toFloat())
        if (useCompatPadding) {
            val h = ShadowPadding.horizontal(padding, radius, preventCornerOverlap)
            val v = ShadowPadding.vertical(padding, radius, preventCornerOverlap)
            boundsF.inset(h, v)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateBounds(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Always reports translucent, since the corners outside the rounded shape are left undrawn.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
