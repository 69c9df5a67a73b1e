package com.solviria.offscreen.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Scroller

/**
 * One two-digit field of the focus clock. setVisibleValue shows a value at once; setClockTime
 * sets the next value, which scrolls in from below while the scroller runs (isFlipping).
 */
class FlipClockView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val scroller = Scroller(context)
    var isFlipping = false

    /** The value last set, so that an unchanged tick does not flip again. */
    var currentValue = -1
        private set

    /** A flip moves by the view's height. */
    val scrollDistance: Int
        get() = height

    private var shownText = ""
    private var nextText = ""
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    /** The digits' size in pixels; 0 sizes them from the view's height. */
    private var textSizePixel = 0

    fun setClockTextSizePixel(size: Int) {
        textSizePixel = size
        invalidate()
    }

    fun setClockTextColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setClockBackground(drawable: Drawable?) {
        background = drawable
    }

    fun setVisibleValue(value: String) {
        shownText = value
        nextText = value
        currentValue = value.toIntOrNull() ?: -1
        invalidate()
    }

    fun setClockTime(value: String) {
        nextText = value
        currentValue = value.toIntOrNull() ?: -1
    }

    override fun computeScroll() {
        if (!isFlipping) return
        if (scroller.computeScrollOffset()) {
            postInvalidateOnAnimation()
        } else {
            shownText = nextText
            isFlipping = false
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.textSize = if (textSizePixel > 0) textSizePixel.toFloat() else height * 0.6f
        val baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f
        val offset = if (isFlipping) scroller.currY.toFloat() else 0f
        canvas.drawText(shownText, width / 2f, baseline - offset, paint)
        if (isFlipping) canvas.drawText(nextText, width / 2f, baseline + height - offset, paint)
    }
}
