/*
 * Draws a 60-tick dial for a seconds count and animates the move to each new second. Setting
 * seconds redraws and starts up to three animators, whose update listeners each receive this view
 * and a distinct code. onDraw reads the public fields currentLineHeight, previousLineHeight and
 * currentTickColor, which nothing in this class assigns. The animators are created on first use,
 * reused afterwards, and released on detach.
 */
package com.solviria.offscreen.focus.chooseTimer

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.timer.ui.AddTimeClockAnimatorListener
import app.core.ResourceUtils
import app.listeners.AnimatorCallbackAdapter
import app.res2.ColorRes
import app.res2.DimenIds as DimenRes

class AddTimeClockView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Tick dimensions are resolved once, when the companion is first initialised, and every
     * instance shares them.
     */
    companion object {
        @JvmField
        val lineRoundRadius = ResourceUtils.getDimensionPixelSize2(DimenRes.add_time_clock_view_line_round_radius).toFloat()
        @JvmField
        val lineWidth = ResourceUtils.getDimensionPixelSize2(DimenRes.add_time_clock_view_line_width).toFloat()
        @JvmField
        val normalLineHeight = ResourceUtils.getDimensionPixelSize2(DimenRes.add_time_clock_view_normal_line_height).toFloat()
        @JvmField
        val longLineHeight = ResourceUtils.getDimensionPixelSize2(DimenRes.add_time_clock_view_long_line_height).toFloat()
    }

    @JvmField
    var currentLineHeight = 0f
    @JvmField
    var currentTickColor = 0
    @JvmField
    var previousLineHeight = 0f

    /**
     * The initializer sets the backing field directly, so the setter and its animations first run
     * on the first explicit assignment.
     */
    var seconds: Int = -1
        set(value) {
            field = value
            invalidate()

            // An animator that is still running is left alone rather than restarted, so a second
            // arriving within 300 ms of the last does not replay it.
            if (null == animatorSet) {
                animatorSet = AnimatorSet()
                val colorAnimator = ValueAnimator.ofArgb(normalPaint.color, highlightPaint.color).apply {
                    addUpdateListener(AddTimeClockAnimatorListener(this@AddTimeClockView, 1))
                    duration = 300L
                }
                val lengthAnimator = ValueAnimator.ofFloat(normalLineHeight, longLineHeight).apply {
                    addUpdateListener(AddTimeClockAnimatorListener(this@AddTimeClockView, 2))
                    duration = 300L
                }
                animatorSet?.playTogether(colorAnimator, lengthAnimator)
                animatorSet?.start()
            } else if (!animatorSet!!.isRunning) {
                animatorSet?.start()
            }

            // A value of 0 skips both follow-up animators, but -1, which AddTimeTimerView sets
            // initially, still starts the line-height one.
            if (value != 0) {
                // 每移动一秒，前一秒的刻度长度从长过度到正常
                if (null == lineHeightAnimator) {
                    lineHeightAnimator = ValueAnimator.ofFloat(longLineHeight, normalLineHeight).apply {
                        duration = 300L
                        addUpdateListener(AddTimeClockAnimatorListener(this@AddTimeClockView, 3))
                    }
                    lineHeightAnimator?.start()
                } else if (!lineHeightAnimator!!.isRunning) {
                    lineHeightAnimator!!.start()
                }

                // 当轮到整点的刻度时，整点刻度的颜色变过去
                if (value % 60 == 0) {
                    // Reached for 60, 120 and so on, and also for -60 because Kotlin's % keeps the
                    // sign, but never for 0, which the enclosing check excludes.
                    if (null == minuteColorAnimator) {
                        minuteColorAnimator = ValueAnimator.ofArgb(highlightPaint.color, normalPaint.color).apply {
                            duration = 300L
                            addUpdateListener(AddTimeClockAnimatorListener(this@AddTimeClockView, 0))
                            addListener(AnimatorCallbackAdapter(this@AddTimeClockView, 4))
                        }
                        minuteColorAnimator?.start()
                    } else if (!minuteColorAnimator!!.isRunning) {
                        minuteColorAnimator!!.start()
                    }
                }
            }
        }

    @JvmField
    var animatorSet: AnimatorSet? = null // 移动一秒的动画1，刻度颜色 + 刻度长度
    @JvmField
    var lineHeightAnimator: ValueAnimator? = null  // 移动一秒的动画2，前一秒的刻度长度
    @JvmField
    var minuteColorAnimator: ValueAnimator? = null // 移动一秒的动画3，整分钟时刻度的颜色变化
    @JvmField
    var tickColorOverride: Int? = null

    @JvmField
    val normalPaint = Paint().apply { color = ResourceUtils.getColor2(ColorRes.add_time_clock_view_normal_line_bkg) }
    @JvmField
    val highlightPaint = Paint().apply { color = ResourceUtils.getColor2(ColorRes.add_time_clock_view_highlight_line_bkg) }
    @JvmField
    val tickPaint = Paint()

    init {
        for (paint in listOf(normalPaint, highlightPaint)) {
            paint.style = Paint.Style.FILL
        }
    }

    /**
     * Cancelling and clearing all three stops them updating this view after detach, and the next
     * seconds assignment builds fresh ones.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorSet?.cancel()
        animatorSet = null
        lineHeightAnimator?.cancel()
        lineHeightAnimator = null
        minuteColorAnimator?.cancel()
        minuteColorAnimator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For seconds = 75, currentTick is 15: tick 15 uses currentLineHeight and
        // currentTickColor, tick 14 uses previousLineHeight, ticks 0 to 13 use the highlight paint
        // and ticks 16 to 59 use the normal paint. A negative seconds matches no tick, and at
        // currentTick 0 no tick gets previousLineHeight.
        val currentTick = seconds % 60

        canvas.save()
        for (i in 0 until 60) {
            // Every tick is drawn in the same place, a bar lineWidth wide from the horizontal
            // centre down from the top edge, and only the canvas rotation spreads them round the
            // dial.
            val left = width / 2f
            val right = left + lineWidth
            val top = 0f
            val bottom = when {  // 一秒钟内的刻度长度动画变化
                i == currentTick -> currentLineHeight
                i == currentTick - 1 -> previousLineHeight
                else -> normalLineHeight
            }

            val paint = when {
                i == currentTick -> {
                    tickPaint.color = currentTickColor
                    tickPaint
                }

                // When set, it colours every tick except the current one, replacing both the
                // highlight and normal paints.
                tickColorOverride != null -> {
                    tickPaint.color = tickColorOverride!!
                    tickPaint
                }

                i > currentTick -> normalPaint
                else -> highlightPaint
            }
            canvas.drawRoundRect(left, top, right, bottom, lineRoundRadius, lineRoundRadius, paint)
            // Sixty rotations of 6 degrees about the centre make the full 360, and save and
            // restore undo them for later drawing.
            canvas.rotate(6f, width / 2f, height / 2f)
        }

        canvas.restore()
    }
}
