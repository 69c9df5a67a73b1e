package compat

import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat

/** ResourcesCompat.getColor under the name its callers use. */
object ColorCompat {
    @JvmStatic
    fun getColor(res: Resources, colorRes: Int, theme: Resources.Theme?): Int =
        ResourcesCompat.getColor(res, colorRes, theme)
}
