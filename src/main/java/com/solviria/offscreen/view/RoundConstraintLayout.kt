/*
 * A ConstraintLayout that draws a RoundedViewClipper on its canvas using eight corner radii. The
 * radii start from a dimension resource and can be replaced through setRoundRadius.
 */
package com.solviria.offscreen.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.RoundedViewClipper
import app.res2.DimenIds

class RoundConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val roundedCornerHelper = RoundedViewClipper(this)

    init {
        val roundRadius =
            resources.getDimensionPixelSize(DimenIds.home_screen_time_line_bkg_radius).toFloat()
        // Same x and y radius for all four corners
        roundedCornerHelper.radii = floatArrayOf(
            roundRadius, roundRadius, roundRadius, roundRadius,
            roundRadius, roundRadius, roundRadius, roundRadius
        )
    }

    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Called after super.dispatchDraw so the helper draws on top of the children already
        // drawn.
        roundedCornerHelper.draw(canvas)
    }

    fun setRoundRadius(radius: Float) {
        roundedCornerHelper.radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        // Requests a redraw so the new radii are used on the next draw.
        invalidate()
    }

}
