/*
 * Draws a progress ring split into pomodoroTimer.pomodoroCount equal arcs with a fixed gap between
 * them: first every arc in the background colour, then the current round's finished arcs in full
 * and the running one in part. Setting either public property triggers a redraw. onMeasure fills
 * rectF, the square the arcs are drawn in. onDraw draws nothing until rectF, pomodoroFocusingData
 * and pomodoroTimer are all set.
 */
package com.solviria.offscreen.focus.focusing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.core.ResourceUtils
import app.res2.ColorRes
import app.res2.DimenIds
import com.solviria.offscreen.data.module.PomodoroTimer

class PomodoroProgressView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : View(context, attributeSet) {
    companion object {
        private const val ONE_CIRCLE_ANGLE = 360f
        private const val GAP_ANGLE = 10f

        /**
         * Arc i starts at START_ANGLE + GAP_ANGLE = -85 degrees plus i steps, and canvas angles
         * count clockwise from 3 o'clock. So the last arc ends at -95 and the one gap between the
         * last and first arcs is centred on 12 o'clock.
         */
        private const val START_ANGLE = -85f - GAP_ANGLE
    }

    /**
     * Stays null until the view has been measured with a non-zero width.
     */
    private var rectF: RectF? = null

    private val bkgPaint = Paint()
    private val progressPaint = Paint()

    init {
        for (paint in arrayOf(bkgPaint, progressPaint)) {
            paint.run {
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.ROUND
                isAntiAlias = true
                isDither = true
                strokeWidth = resources.getDimensionPixelSize(DimenIds.pomodoro_progress_view_stroke_width)
                    .toFloat()
            }
        }

        bkgPaint.color = ResourceUtils.getColor2(ColorRes.pomodoro_progress_view_bkg)
        progressPaint.color = ResourceUtils.getColor2(ColorRes.pomodoro_progress_view_progress_bkg)
    }

    var pomodoroFocusingData: FocusingData? = null
        set(value) {
            field = value
            invalidate()
        }

    var pomodoroTimer: PomodoroTimer? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Builds the largest centred square inside the padding, shrunk by the wider stroke so the
     * round ends are not clipped. For example, a 200x300 content area with a 10px stroke gives
     * size 190, left = paddingLeft + 5 and top = paddingTop + 55.
     */
    private fun resetRectF() {
        if (measuredWidth == 0) return

        val contentWidth = measuredWidth - paddingLeft - paddingRight
        val contentHeight = measuredHeight - paddingTop - paddingBottom

        var size = if (contentWidth > contentHeight) {
            contentHeight
        } else {
            contentWidth
        }

        val strokePaint = if (bkgPaint.strokeWidth > progressPaint.strokeWidth) {
            bkgPaint
        } else {
            progressPaint
        }

        size = (size - strokePaint.strokeWidth).toInt()
        val left = paddingLeft + (contentWidth - size) / 2
        val top = paddingTop + (contentHeight - size) / 2
        rectF = RectF(left.toFloat(), top.toFloat(), (left + size).toFloat(), (top + size).toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (rectF == null) return

        val focusingData = pomodoroFocusingData ?: return
        val timer = pomodoroTimer ?: return
        // With 4 pomodoros: (360 - 4 * 10) / 4 = 80 degrees per arc, and each step between arc
        // starts is 90 degrees.
        val eachRealAngle =
            (ONE_CIRCLE_ANGLE - GAP_ANGLE * timer.pomodoroCount) / timer.pomodoroCount
        for (i in 0 until timer.pomodoroCount) {
            canvas.drawArc(
                rectF!!,
                START_ANGLE + GAP_ANGLE + i * (eachRealAngle + GAP_ANGLE),
                eachRealAngle,
                false,
                bkgPaint
            )
        }

        val currentCount = focusingData.finishedPomodoroCount
        val targetCount = currentCount + 1
        // Finds which round the running pomodoro (index currentCount) falls in. With 4 per round:
        // 3 finished gives target 4, which divides evenly, so round 0. 4 finished gives target 5,
        // so round 1.
        val circleCount =
            if (targetCount % timer.pomodoroCount == 0) targetCount / timer.pomodoroCount - 1
            else targetCount / timer.pomodoroCount
        // Index of the first pomodoro in that round. In the examples above this is 0 and 4, so
        // after a full round only the running arc is drawn, at position 0.
        val circleFinishedCount =
            (circleCount * timer.pomodoroCount).coerceAtLeast(0)

        for (i in circleFinishedCount until targetCount) {
            // Pomodoros already finished in this round get a full arc. The running one gets
            // currentFocusTimeMillis / duration, capped at 1. For example, 12.5 of 25 minutes
            // gives 0.5, which is 40 of 80 degrees.
            val sweepPercent = if (i < currentCount) {
                1f
            } else {
                focusingData.currentFocusTimeMillis.toFloat() / timer.duration
            }.coerceAtMost(1f)

            canvas.drawArc(
                rectF!!,
                START_ANGLE + GAP_ANGLE + (i - circleFinishedCount) * (eachRealAngle + GAP_ANGLE),
                eachRealAngle * sweepPercent,
                false,
                progressPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Recomputed on every measure so that size or padding changes move the ring.
        resetRectF()
    }
}
