/*
 * Vertical LinearLayout that gives every corner the same radius, read from a dimension resource,
 * and applies RoundedViewClipper in dispatchDraw.
 */
package com.solviria.offscreen.setting.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import app.log.RoundedViewClipper
import app.res2.DimenIds

class SettingLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    val roundHelper = RoundedViewClipper(this)

    init {
        orientation = VERTICAL
        alpha = 0.99607843f
        val radius = resources.getDimensionPixelSize(DimenIds.setting_layout_round_radius).toFloat()
        roundHelper.radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
    }

    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Runs after the children are drawn, so it works on the finished content of the layout.
        roundHelper.draw(canvas)
    }
}
