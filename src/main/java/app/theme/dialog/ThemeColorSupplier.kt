/*
 * Supplies a theme color as a no-argument function, resolving colorPrimary from the context on
 * each call. Mode 0 returns that color as it is; any other mode returns it with its alpha lowered
 * to 12%.
 */
package app.theme.dialog

import android.content.Context
import android.graphics.Color
import androidx.appcompat.R.attr as ThemeAttrs
import app.util4.ViewUtils

internal class ThemeColorSupplier(private val context: Context, private val mode: Int) : Function0<Int> {
    override fun invoke(): Int {
        return when (mode) {
            0 -> {
                ViewUtils.resolveColor(context, colorAttr = ThemeAttrs.colorPrimary)
            }

            else -> {
                // Primary color at 12% opacity
                val color = ViewUtils.resolveColor(context, colorAttr = ThemeAttrs.colorPrimary)
                // Only the alpha changes: 0.12 × 255 = 30.6 truncates to 30 (0x1E), so opaque
                // 0xFF6200EE becomes 0x1E6200EE.
                Color.argb(
                    (0.12f * 255).toInt(),
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
                )
            }

        }
    }
}
