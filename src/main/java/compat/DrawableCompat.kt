/*
 * Resolves drawable resources by forwarding to ResourcesCompat.getDrawable. getDrawable and load
 * take the same arguments and make the same call, so either may be used, and theme may be null.
 */
package compat

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/** ResourcesCompat.getDrawable under the names its callers use. */
object DrawableCompat {
    @JvmStatic
    fun getDrawable(res: Resources, drawableRes: Int, theme: Resources.Theme?): Drawable? =
        ResourcesCompat.getDrawable(res, drawableRes, theme)

    @JvmStatic
    fun load(res: Resources, drawableRes: Int, theme: Resources.Theme?): Drawable? =
        ResourcesCompat.getDrawable(res, drawableRes, theme)
}
