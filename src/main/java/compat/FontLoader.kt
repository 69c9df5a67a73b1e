/*
 * Forwards resource look-ups to ResourcesCompat. load, getFont and loadFont all make the same
 * getFont call and return a nullable Typeface. getColor makes the same call as
 * ColorCompat.getColor, so either object can serve colour callers.
 */
package compat

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** ResourcesCompat's font and colour look-ups under the names their callers use. */
object FontLoader {
    @JvmStatic
    fun load(context: Context, fontRes: Int): Typeface? = ResourcesCompat.getFont(context, fontRes)

    @JvmStatic
    fun getFont(context: Context, fontRes: Int): Typeface? = ResourcesCompat.getFont(context, fontRes)

    @JvmStatic
    fun loadFont(context: Context, fontRes: Int): Typeface? = ResourcesCompat.getFont(context, fontRes)

    @JvmStatic
    fun getColor(res: Resources, colorRes: Int, theme: Resources.Theme?): Int =
        ResourcesCompat.getColor(res, colorRes, theme)
}
