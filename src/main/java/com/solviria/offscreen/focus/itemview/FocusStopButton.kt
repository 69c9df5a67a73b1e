/*
 * Draws a stop icon centred in the view with an optional white ring over it, and animates the
 * view's own scale on touch: pressing grows it to 1.2 times, and lifting or cancelling shrinks it
 * back to 1. The press and release animator sets never run together, because each touch phase
 * cancels and drops the other before starting its own. The ring's sweep follows the public
 * progress field, which this class itself only resets to 0. The ring's bounds are computed in
 * onMeasure, so the ring can only be placed after a measure pass. Detaching cancels every animator
 * and clears the ring.
 */
package com.solviria.offscreen.focus.itemview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.core.ResourceUtils
import app.focus.view.FocusStopAnimatorListener
import app.focus.view.FocusStopListener
import app.res2.DimenIds
import app.res2.DrawableRes

class FocusStopButton(
    context: Context,
    attrs: AttributeSet?
): View(context, attrs){

    @JvmField
    val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    @JvmField
    val progressPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        // Ring thickness comes from a dimension resource in pixels. With STROKE style the arc is
        // outlined rather than filled, and the stroke straddles the edge of progressBounds.
        strokeWidth = ResourceUtils.getDimensionPixelSize2(DimenIds.focus_stop_button_progress_width).toFloat()
        this.style = Paint.Style.STROKE
    }

    @JvmField
    val icon: Bitmap = BitmapFactory.decodeResource(resources, DrawableRes.focusing_stop)

    @JvmField
    var pressAnimator: AnimatorSet? = null
    @JvmField
    var releaseAnimator: AnimatorSet? = null
    @JvmField
    var progressAnimator: ValueAnimator? = null

    /**
     * Fraction of the ring to draw: 0 hides it, 0.5 sweeps 180 degrees and 1 draws a full circle.
     */
    @JvmField
    var progress = 0f

    @JvmField
    val progressBounds = RectF()

    var viewListener: FocusStopListener? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        pressAnimator?.cancel()
        pressAnimator = null
        releaseAnimator?.cancel()
        releaseAnimator = null
        progressAnimator?.cancel()
        progressAnimator = null

        // Reset so that a view attached again does not show a stale ring until progress is set
        // anew.
        progress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Centres the icon in the actual view size; for example, a 110 px view with a 100 px icon
        // gives an offset of 5 px.
        val dx = (width - icon.width).toFloat() / 2f
        val dy = (height - icon.height).toFloat() / 2f
        canvas.drawBitmap(icon, dx, dy, bitmapPaint)

        if (progress > 0f) {
            // Android measures arc angles clockwise from the 3 o'clock direction, so 275 starts
            // just past 12 o'clock and the ring fills clockwise from there.
            canvas.drawArc(
                progressBounds,
                275f,
                360f * progress,
                false,
                progressPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming measure specs are ignored, and the box is a tenth larger than the icon on
        // each axis; for example, a 100 px icon gives 110 px.
        val width = (icon.width * 1.1f).toInt()
        val height = (icon.height * 1.1f).toInt()

        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )

        // The progress ring is centered and sized to 70% of the icon
        val progressWidth = icon.width * 0.7f
        val progressHeight = icon.height * 0.7f
        // These locals shadow the View's width and height, so the ring is centred in the 1.1 times
        // box: with a 100 px icon the ring is 70 px wide and starts at (110 - 70) / 2 = 20.
        val progressLeft = (width - progressWidth) / 2f
        val progressTop = (height - progressHeight) / 2f

        progressBounds.set(
            progressLeft,
            progressTop,
            progressLeft + progressWidth,
            progressTop + progressHeight
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Dropping a running shrink keeps two animator sets from driving scaleX and scaleY
                // at the same time.
                releaseAnimator?.cancel()
                releaseAnimator = null

                // Grow the button while it is pressed
                pressAnimator = AnimatorSet().apply {
                    // The grow always starts from scale 1, so a press during an unfinished shrink
                    // first snaps the view back to 1 and then grows it.
                    playTogether(
                        ObjectAnimator.ofFloat(
                            this@FocusStopButton,
                            "scaleX",
                            1f,
                            1.2f
                        ),
                        ObjectAnimator.ofFloat(
                            this@FocusStopButton,
                            "scaleY",
                            1f,
                            1.2f
                        )
                    )
                }
                // The listener receives this view with code 0 for the press set; the release set
                // below uses code 1.
                pressAnimator?.apply {
                    duration = 200L
                    addListener(FocusStopAnimatorListener(this@FocusStopButton, 0))
                    start()
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Cancelling the grow leaves the scale wherever it stopped, and the shrink below
                // starts from that value.
                pressAnimator?.cancel()
                pressAnimator = null

                // Shrink back from the current scale on release
                releaseAnimator = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            this@FocusStopButton,
                            "scaleX",
                            this@FocusStopButton.scaleX,
                            1f
                        ),
                        ObjectAnimator.ofFloat(
                            this@FocusStopButton,
                            "scaleY",
                            this@FocusStopButton.scaleY,
                            1f
                        )
                    )
                }
                releaseAnimator?.apply {
                    addListener(FocusStopAnimatorListener(this@FocusStopButton, 1))
                    duration = 200L
                    start()
                }
            }
        }
        // Consuming every event, including ACTION_DOWN, is what lets the view receive the later
        // ACTION_UP or ACTION_CANCEL that starts the shrink.
        return true
    }

    companion object{
        const val UNSET_FLAG = 0
    }
}
