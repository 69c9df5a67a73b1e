/*
 * Forwards drawable tinting calls unchanged to AndroidX DrawableCompat.
 */
package app.tint

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** DrawableCompat's tinting under the name its callers use. */
object TintHelper {
    /**
     * JvmStatic lets Java callers write TintHelper.setTint without INSTANCE.
     */
    @JvmStatic
    fun setTint(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)

    /**
     * A null tint list removes the drawable's tint.
     */
    @JvmStatic
    fun setTintList(drawable: Drawable, tint: ColorStateList?) = DrawableCompat.setTintList(drawable, tint)
}
