package app.chart

import android.graphics.Color
import app.core.ResourceUtils
import app.res2.ColorRes
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.solviria.offscreen.view.chart.ChartData

/**
 * Bar colors come from slot colors[0] or colors[1], depending on how each value compares with
 * chartData.dataLimit.
 */
class StackedBarDataSet(
    val chartData: ChartData,
    yVals: ArrayList<BarEntry>
) : BarDataSet(yVals), IBarDataSet {
    val stackSize = 1

    var shadowColor: Int = Color.rgb(215, 215, 215)

    val highlightColor: Int = Color.BLACK
    /** the opacity 0-255 */
    var barAlpha: Int = 120
    val stackLabels: Array<String> = arrayOf("Stack")

    override fun getEntryIndex(e: Entry?): Int {
        return mEntries.indexOf(e as BarEntry?)
    }

    override fun calcMinMax(e: Entry?) {
        val entry = (e as BarEntry?) ?: return
        // NaN values are skipped, so they never widen the mYMin/mYMax range or reach calcMinMaxX().
        if (entry.y.isNaN()) return
        val nodeValue = entry.y
        if (nodeValue < mYMin) mYMin = nodeValue
        if (nodeValue > mYMax) mYMax = nodeValue
        calcMinMaxX(entry)
    }

    init {
        highLightColor = Color.rgb(0, 0, 0)
        // Type 8 uses the same color in both slots, so bars look alike on either side of the
        // limit. Type 9 pairs the limit color with the focus shadow.
        if (chartData.dataType == 8) {
            setColors(ResourceUtils.getColor2(ColorRes.focus_statistic_bar_normal_color), ResourceUtils.getColor2(ColorRes.focus_statistic_bar_normal_color))
            shadowColor = ResourceUtils.getColor2(ColorRes.focus_statistic_bar_shadow_bg)
        } else if (chartData.dataType == 9) {
            setColors(ResourceUtils.getColor2(ColorRes.statistic_bar_normal_color), ResourceUtils.getColor2(ColorRes.statistic_bar_limit_color))
            shadowColor = ResourceUtils.getColor2(ColorRes.focus_statistic_bar_shadow_bg)
        } else {
            setColors(ResourceUtils.getColor2(ColorRes.statistic_bar_normal_color), ResourceUtils.getColor2(ColorRes.statistic_bar_limit_color))
            shadowColor = ResourceUtils.getColor2(ColorRes.statistic_bar_shadow_bg)
        }
        this.barAlpha = 0
    }


    /**
     * With a limit, values below it take colors[0] and values at or above it take colors[1].
     * Example: limit 3600000 and value 3600000 gives colors[1]. Without a limit, colors[0] is
     * always used.
     */
    override fun getColor(index: Int): Int {
        // return based on the current index whether the entry is higher or
        // lower than the goal
        val stackOffset: Long? = chartData.dataLimit
        if (stackOffset != null) {
            return if ((getEntryForIndex(index) as BarEntry).y < stackOffset) {
                (colors[0] as Number).toInt()
            } else {
                (colors[1] as Number).toInt()
            }
        }
        return (colors[0] as Number).toInt()
    }

    fun isStacked(): Boolean {
        return stackSize> 1
    }
}
