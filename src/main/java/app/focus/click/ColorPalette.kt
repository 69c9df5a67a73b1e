package app.focus.click

import app.core.ResourceUtils
import app.res2.ColorRes

/**
 * The colour palettes of the statistic pie charts and tag lists, and the one in use (a tap on the
 * focus statistic chart moves to the next one).
 */
object ColorPalette {
    @JvmStatic
    val colors: Array<IntArray> by lazy {
        arrayOf(
            intArrayOf(
                ColorRes.focus_statistic_pie_color1, ColorRes.focus_statistic_pie_color2,
                ColorRes.focus_statistic_pie_color3, ColorRes.focus_statistic_pie_color4,
                ColorRes.focus_statistic_pie_color5, ColorRes.focus_statistic_pie_color6,
                ColorRes.focus_statistic_pie_color7, ColorRes.focus_statistic_pie_color8
            ).map { ResourceUtils.getColor2(it) }.toIntArray()
        )
    }

    @JvmStatic
    var selectedIndex = 0
}
