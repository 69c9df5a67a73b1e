package app.chart

import android.graphics.Color
import app.core.ResourceUtils
import app.res2.ColorRes
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.solviria.offscreen.view.chart.ChartData

/**
 * Bar colors come from slot a[0] or a[1], depending on how each value compares with
 * chartData.dataLimit.
 */
class StackedBarDataSet(
    val chartData: ChartData,
    yVals: ArrayList<BarEntry>
) : r2.c_2(yVals), v2.a_2 {
    val stackSize = 1

    var shadowColor: Int = Color.rgb(215, 215, 215)

    val highlightColor: Int = Color.BLACK
    /** the opacity 0-255 */
    var barAlpha: Int = 120
    val stackLabels: Array<String> = arrayOf("Stack")

    override fun a(e: Entry?): Int {
        return p.indexOf(e as BarEntry?)
    }

    override fun c(e: Entry?) {
        val entry = (e as BarEntry?) ?: return
        // NaN values are skipped, so they never widen the r/q range or reach d().
        if (entry.a.isNaN()) return
        val nodeValue = entry.a
        if (nodeValue < r) r = nodeValue
        if (nodeValue > q) q = nodeValue
        d(entry)
    }

    init {
        u = Color.rgb(0, 0, 0)
        // Type 8 uses the same color in both slots, so bars look alike on either side of the
        // limit. Type 9 pairs the limit color with the focus shadow.
        if (chartData.dataType == 8) {
            n(ResourceUtils.getColor2(ColorRes.focus_statistic_bar_normal_color), ResourceUtils.getColor2(ColorRes.focus_statistic_bar_normal_color))
            shadowColor = ResourceUtils.getColor2(ColorRes.focus_statistic_bar_shadow_bg)
        } else if (chartData.dataType == 9) {
            n(ResourceUtils.getColor2(ColorRes.statistic_bar_normal_color), ResourceUtils.getColor2(ColorRes.statistic_bar_limit_color))
            shadowColor = ResourceUtils.getColor2(ColorRes.focus_statistic_bar_shadow_bg)
        } else {
            n(ResourceUtils.getColor2(ColorRes.statistic_bar_normal_color), ResourceUtils.getColor2(ColorRes.statistic_bar_limit_color))
            shadowColor = ResourceUtils.getColor2(ColorRes.statistic_bar_shadow_bg)
        }
        this.barAlpha = 0
    }


    /**
     * With a limit, values below it take a[0] and values at or above it take a[1]. Example: limit
     * 3600000 and value 3600000 gives a[1]. Without a limit, a[0] is always used.
     */
    override fun g(index: Int): Int {
        // return based on the current index whether the entry is higher or
        // lower than the goal
        val stackOffset: Long? = chartData.dataLimit
        if (stackOffset != null) {
            return if ((i(index) as BarEntry).a < stackOffset) {
                (a[0] as Number).toInt()
            } else {
                (a[1] as Number).toInt()
            }
        }
        return (a[0] as Number).toInt()
    }

    fun isStacked(): Boolean {
        return stackSize> 1
    }
}
