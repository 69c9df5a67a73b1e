package app.chart

import app.core.ResourceUtils
import app.res2.ColorRes
import com.solviria.offscreen.view.chart.ChartData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * SimpleDateFormat and Calendar are mutable and not thread-safe, and every AxisValueFormatter
 * shares these two instances.
 */
val DATE_FORMAT = SimpleDateFormat("MM", Locale.ENGLISH)

val CALENDAR: Calendar = Calendar.getInstance().apply {
    set(Calendar.SECOND, 1)
    set(Calendar.MINUTE, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Common styling for every chart. The multi-line x-axis renderer is what lets the two-line day
 * labels from AxisValueFormatter render.
 */
fun styleChart(chart: p2.b_2) {
    chart.legend.a = false

    chart.axisLeft.apply {
        e = ResourceUtils.getColor2(ColorRes.textColorSecondary)
        d = y2.g_2.c(12f)
        H = 0f
        G = 0f
        q = chart is p2.d_2
        r = false
    }

    if (chart is p2.a_2) {
        // The minimum C is pinned at 0, and D is recomputed as the distance from B to that
        // minimum.
        chart.axisLeft.apply {
            z = true
            C = 0f
            D = abs(B - 0f)
        }
    }

    chart.axisRight.a = false

    chart.xAxis.apply {
        e = ResourceUtils.getColor2(ColorRes.textColorSecondary)
        d = y2.g_2.c(12f)
        c = y2.g_2.c(6f)
        q = false
        F = 2
        r = false
    }
    chart.setXAxisRenderer(MultiLineTextRenderer(chart.viewPortHandler, chart.xAxis, chart.q0))

    if (chart is p2.a_2) {
        chart.setDrawBarShadow(true)
    }
    chart.setScaleEnabled(false)
    chart.marker = ChartMarkerView(chart.context)
    chart.description.a = false
}
/**
 * Month view always calls f(8); week view calls f(7) only for p2.a_2 charts.
 */
fun setupMonthAxis(char: p2.b_2, chartData: ChartData) {
    char.xAxis.apply {
        t = false
        f(8)
        f = AxisValueFormatter(chartData)
    }
}

fun setupWeekAxis(chart: p2.b_2, chartData: ChartData) {
    chart.xAxis.apply {
        t = false
        if (chart is p2.a_2) {
            f(7)
        }
        f = AxisValueFormatter(chartData)
    }
}
