/*
 * Shared setup for the statistic charts. styleChart gives any bar or line chart the common axes,
 * renderer and marker. setupWeekAxis and setupMonthAxis install AxisValueFormatter on the x-axis.
 * The top-level DATE_FORMAT and CALENDAR are single instances that every AxisValueFormatter call
 * reuses. styleChart must run before StatisticChartView.setChartData, which finds the marker
 * through a cast.
 */
package app.chart

import app.core.ResourceUtils
import app.res2.ColorRes
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.utils.Utils
import com.solviria.offscreen.view.chart.ChartData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * English "MM" gives a two-digit month, for example "03" for March.
 */
val DATE_FORMAT = SimpleDateFormat("MM", Locale.ENGLISH)

/**
 * The second, minute and millisecond values set here hold only until a formatter next assigns
 * timeInMillis.
 */
val CALENDAR: Calendar = Calendar.getInstance().apply {
    set(Calendar.SECOND, 1)
    set(Calendar.MINUTE, 0)
    set(Calendar.MILLISECOND, 0)
}

fun styleChart(chart: BarLineChartBase<*>) {
    chart.legend.isEnabled = false

    chart.axisLeft.apply {
        textColor = ResourceUtils.getColor2(ColorRes.textColorSecondary)
        textSize = Utils.convertDpToPixel(12f)
        spaceBottom = 0f
        spaceTop = 0f
        // Horizontal grid lines show only on line charts.
        setDrawGridLines(chart is LineChart)
        setDrawAxisLine(false)
    }

    if (chart is BarChart) {
        // The minimum mAxisMinimum is pinned at 0, and mAxisRange is recomputed as the distance
        // from mAxisMaximum to that minimum.
        chart.axisLeft.apply {
            mCustomAxisMin = true
            mAxisMinimum = 0f
            mAxisRange = abs(mAxisMaximum - 0f)
        }
    }

    chart.axisRight.isEnabled = false

    chart.xAxis.apply {
        textColor = ResourceUtils.getColor2(ColorRes.textColorSecondary)
        textSize = Utils.convertDpToPixel(12f)
        yOffset = Utils.convertDpToPixel(6f)
        setDrawGridLines(false)
        position = XAxis.XAxisPosition.BOTTOM
        setDrawAxisLine(false)
    }
    // AxisValueFormatter type 0 labels contain "\n" and are drawn by this renderer.
    chart.setXAxisRenderer(MultiLineTextRenderer(chart.viewPortHandler, chart.xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)))

    if (chart is BarChart) {
        chart.setDrawBarShadow(true)
    }
    chart.setScaleEnabled(false)
    // Each call makes a new marker; a chart given some other marker type gets no chartData from
    // setChartData.
    chart.marker = ChartMarkerView(chart.context)
    chart.description.isEnabled = false
}
/**
 * Month view always calls setLabelCount(8); week view calls setLabelCount(7) only for BarChart
 * charts.
 */
fun setupMonthAxis(char: BarLineChartBase<*>, chartData: ChartData) {
    char.xAxis.apply {
        setCenterAxisLabels(false)
        // Without force, the library may show fewer than 8 labels.
        setLabelCount(8)
        valueFormatter = AxisValueFormatter(chartData)
    }
}

fun setupWeekAxis(chart: BarLineChartBase<*>, chartData: ChartData) {
    chart.xAxis.apply {
        setCenterAxisLabels(false)
        // Line charts keep the library's default label count.
        if (chart is BarChart) {
            setLabelCount(7)
        }
        valueFormatter = AxisValueFormatter(chartData)
    }
}
