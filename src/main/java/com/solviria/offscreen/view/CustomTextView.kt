/*
 * A text view base that reads a font resource from its styled attributes and applies it with the
 * bold style when it is one of five listed fonts. It also adds helpers that set line spacing, text
 * color and a pixel text size from raw values or resource ids.
 */
package com.solviria.offscreen.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import compat.ColorCompat
import compat.FontLoader
import app.res2.FontRes
import res.R
import widget.TypefaceView

open class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    TypefaceView(context, attrs, defStyleAttr) {

    init {
        val typedArray =
            this.context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, -1, -1)

        // When the attribute is absent, inter_ui_medium is used, so a view with no font attribute
        // still gets a listed font.
        val fontRes = typedArray.getResourceId(
            R.styleable.CustomTextView_font, FontRes.inter_ui_medium
        )
        // Apply the font only if it is one of the supported ones
        if (arrayOf(
                FontRes.inter_ui_medium, FontRes.inter_ui_bold, FontRes.inter_ui_black,
                FontRes.sequel_100_wide_75_wide, FontRes.sequel_100_wide_55_wide
            ).contains(fontRes)
        ) {
            val typeface = FontLoader.load(this.context, fontRes)
            this.setTypeface(typeface, Typeface.BOLD)
        }

        // Recycled only after every attribute read is done.
        typedArray.recycle()
    }

    fun setLineSpacing(lineSpacingExtra: Float) {
        // A multiplier of 1 keeps the normal line height and adds only the extra spacing.
        setLineSpacing(lineSpacingExtra, 1f)
    }

    fun setTextColorResId(resId: Int) {
        val color = ColorCompat.getColor(resources, resId, context.theme)
        this.setTextColor(color)
    }

    fun setTextSizePixel(sizePixel: Int) {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixel.toFloat())
    }

    fun setTextSizePixelResId(dimenRes: Int) {
        // The dimension is converted to a whole number of pixels before use.
        val dimenSize = resources.getDimensionPixelSize(dimenRes)
        setTextSizePixel(dimenSize)
    }
}
