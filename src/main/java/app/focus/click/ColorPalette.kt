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
        val pie = intArrayOf(
            ColorRes.focus_statistic_pie_color1, ColorRes.focus_statistic_pie_color2,
            ColorRes.focus_statistic_pie_color3, ColorRes.focus_statistic_pie_color4,
            ColorRes.focus_statistic_pie_color5, ColorRes.focus_statistic_pie_color6,
            ColorRes.focus_statistic_pie_color7, ColorRes.focus_statistic_pie_color8
        ).map { ResourceUtils.getColor2(it) }
        // Three palettes of the pie colours, each starting one colour further on
        Array(3) { shift -> IntArray(pie.size) { pie[(it + shift) % pie.size] } }
    }

    @JvmStatic
    var selectedIndex = 0
}
