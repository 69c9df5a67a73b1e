package com.solviria.offscreen.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import res.R

/**
 * A text view that shrinks its text size until the text fits the view's width.
 * Fitting is skipped while the minimum text size (minTextSize attribute) is 0.
 */
class FitTextView(context: Context, attrs: AttributeSet?) : CustomTextView(context, attrs) {
    private val paint = Paint()

    // Bounds for fitting: minTextSize comes from the attributes, maxTextSize is the initial text size
    private var minTextSize: Float
    private var maxTextSize: Float

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitTextView, -1, 0)
        minTextSize = typedArray.getDimension(R.styleable.FitTextView_minTextSize, 0f)
        typedArray.recycle()

        // Captured once at construction, because fitText later changes textSize and reading it
        // again would lower the upper bound.
        maxTextSize = textSize
    }

    /**
     * Shrinks the text size so that [text] fits in [width] minus the horizontal padding.
     */
    fun fitText(width: Int, text: String?) {
        // Returns before layout (width 0), for null or empty text, and while minTextSize is 0,
        // leaving the size unchanged.
        if (width <= 0 || text == null || text.length == 0 || minTextSize == 0f) {
            return
        }
        val targetWidth = width - paddingLeft - paddingRight

        // Measure with a copy of the current paint
        paint.set(getPaint())

        // Binary search between the bounds without narrowing them for later calls
        var low = minTextSize
        var high = maxTextSize
        // Stops once the interval is under half a pixel. For example, the range 10 to 40 px
        // converges after 6 halvings.
        while (high - low > 0.5f) {
            val size = (high + low) / 2
            paint.textSize = size
            val textWidth = paint.measureText(text)
            // A width equal to the target counts as too wide.
            if (textWidth >= targetWidth) {
                high = size
            } else {
                low = size
            }
        }

        // This is the largest tested size that fitted, or minTextSize if none did, so text can
        // still overflow at the minimum.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, low)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Refit only when the width changes
        if (w != oldw) {
            fitText(w, text.toString())
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        fitText(width, text.toString())
    }

    /**
     * Sets the lower text size limit used when fitting; 0 disables fitting.
     *
     * @param minTextSize
     */
    fun setMinTextSize(minTextSize: Float) {
        // There is no refit here; the new bound takes effect on the next size or text change.
        this.minTextSize = minTextSize
    }
}
