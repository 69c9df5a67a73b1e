/*
 * Resolves theme attributes and colour, drawable and string resources, and applies small view
 * changes, mostly for dialog text. Colour and drawable lookups open a TypedArray on the theme and
 * recycle it in finally, so it is released even when reading throws. resolveText and
 * setTextColorAttr serve AppUtils.populateText, where a zero or null id means there is nothing to
 * show and a zero colour means the current colour stays.
 */
package app.util4

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog

object ViewUtils {
    @JvmStatic
    fun View.getDimenPixels(@DimenRes dimenRes: Int): Int {
        // Reads through the view's own context; getDimensionPixelSize rounds to whole pixels and
        // makes any nonzero size at least one pixel.
        return context.resources.getDimensionPixelSize(dimenRes)
    }

    @JvmStatic
    fun setTextColorAttr(target: TextView?, context: Context, @AttrRes attrRes: Int?) {
        // Does nothing when either argument is null; a resolved colour of 0 is skipped, so a theme
        // colour whose value is 0 is never applied here.
        if (target != null && attrRes != null) {
            val resolvedColor = resolveColor(context, colorAttr = attrRes)
            if (resolvedColor != 0) {
                target.setTextColor(resolvedColor)
            }
        }
    }

    @JvmStatic
    fun resolveColor(
        context: Context,
        @ColorRes colorRes: Int? = null,
        @AttrRes colorAttr: Int? = null,
        fallback: (() -> Number)? = null,
    ): Int {
        // colorAttr takes precedence and colorRes is used only when no attribute is given.
        // getColor(0, 0) returns 0 for an unset attribute, and only then is fallback called, so a
        // theme colour of exactly 0 also triggers it.
        return if (colorAttr != null) {
            val typedArray = context.theme.obtainStyledAttributes(intArrayOf(colorAttr))
            try {
                var res = typedArray.getColor(0, 0)
                if (res == 0 && fallback != null) {
                    res = fallback().toInt()
                }
                res
            } finally {
                typedArray.recycle()
            }
        } else {
            // With neither argument, the id becomes 0, which ContextCompat.getColor rejects with
            // Resources.NotFoundException.
            ContextCompat.getColor(context, colorRes ?: 0)
        }
    }

    @JvmStatic
    fun resolveDrawable(
        context: Context,
        @AttrRes drawableAttr: Int,
    ): Drawable? {
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(intArrayOf(drawableAttr))
        try {
            // Gives null when the attribute is not set in the theme.
            return typedArray.getDrawable(0)
        } finally {
            typedArray.recycle()
        }
    }

    @JvmStatic
    fun resolveText(
        materialDialog: MaterialDialog,
        @StringRes textRes: Int?,
        @StringRes defaultTextRes: Int? = null,
    ): CharSequence? =
        materialDialog.windowContext.run {
            // Example: textRes null and defaultTextRes 5 uses 5; textRes 0 stays 0 and returns
            // null, because only null falls through.
            val resourceId = textRes ?: defaultTextRes ?: 0
            if (resourceId != 0) resources.getText(resourceId) else null
        }

    /**
     * 仅在内边距有变化时才调用 setPadding，以减少对布局的调用
     */
    @JvmStatic
    fun setPaddingIfChanged(
        view: View?,
        left: Int = view?.paddingLeft ?: 0,
        top: Int = view?.paddingTop ?: 0,
        right: Int = view?.paddingRight ?: 0,
        bottom: Int = view?.paddingBottom ?: 0,
    ) {
        // Defaults read the view's current padding, so setPaddingIfChanged(v, top = 8) keeps the
        // other sides and calls setPadding only if the current top is not 8; a null view does
        // nothing.
        if (view != null && (left != view.paddingLeft || top != view.paddingTop || right != view.paddingRight || bottom != view.paddingBottom)) {
            view.setPadding(left, top, right, bottom)
        }
    }
}
