/*
 * Line chart for a ChartData series of millisecond values. setChartData is the entry point. It
 * passes the data to the marker and sets the axes by rangeType. It then records the first and last
 * positive index and builds one cubic line, drawing zeros at the left axis minimum. setAxisLeft
 * snaps the left axis to whole hours around the positive data. The visible-X overrides report the
 * positive span instead of the viewport.
 */
package app.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import app.core.ResourceUtils
import app.offscreen.auth.ReportHelper
import app.res2.ColorRes
import app.res2.DrawableRes
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils
import com.solviria.offscreen.view.chart.ChartData
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class StatisticChartView(context: Context, attrs: AttributeSet?) : LineChart(context, attrs) {
    private var _chartData: ChartData? = null
    private var _valueSelectListener: ChartSelectListener? = null

    // 当前 chart 最左和最右有有效数据（不为0）的index
    private var _firstNonZeroIndex = 0
    /**
     * -1 after setChartData when no value is positive; 0 before the first call.
     */
    private var _lastNonZeroIndex = 0

    var valueSelectListener: ChartSelectListener?
        get() = _valueSelectListener
        set(listener) {
            _valueSelectListener = listener
        }

    val chartData: ChartData?
        get() = _chartData

    var firstNonZeroIndex: Int
        get() = _firstNonZeroIndex
        set(index) {
            _firstNonZeroIndex = index
        }

    var lastNonZeroIndex: Int
        get() = _lastNonZeroIndex
        set(index) {
            _lastNonZeroIndex = index
        }

    /**
     * Picks whole-hour bounds with at least 30 minutes of room. For a minimum of 5400000, the
     * remainder is 1800000, minPoint is 1, and 3600000 is not below 3600000, so min stays 1.
     * 4000000 drops to 0. An exact 3600000 starts at 0.
     */
    private fun setAxisLeft(chartData: ChartData) {
        // ============ 1. 预处理 ============
        // 1.1 定义 1小时的毫秒数，左轴刻度必须是 1小时的整数倍
        val pointMillis = TimeUnit.HOURS.toMillis(1)
        // 1.3 当前数据中最小的非零项，估算出的左轴整点小时值（0ms -> 0h, 3600k ms -> 1h）
        val min = chartData.dataList.filter { it > 0 }.minOrNull()?.let { value ->
            val remainder = value % pointMillis
            val minPoint = (value / pointMillis).let { if (remainder == 0L) it - 1 else it }.toInt()
            if (value - TimeUnit.MINUTES.toMillis(30) < minPoint * pointMillis) {
                minPoint - 1
            } else minPoint
        } ?: 0
        // 1.4 当前数据中的最大项，估算出的左轴整点小时值（0ms -> 0h, 3600k ms -> 1h）
        val maxValue = chartData.dataList.maxOrNull()
        // For a maximum of 6000000: 1 + 1 = 2, and 7800000 > 7200000 adds 1, giving 3. 5400000
        // stays at 2. An empty list gives 0.
        val max = (chartData.dataList.maxOrNull()?.let { value ->
            (value / pointMillis + 1).toInt()
        } ?: 0).let {
            it + (maxValue?.let { value -> if (value + TimeUnit.MINUTES.toMillis(30) > it * pointMillis) 1 else 0 } ?: 0)
        }
        // 1.5 计算刻度数量
        val hourSpan = max - min
        // Span 1 forces three labels, such as 1h, 1.5h and 2h. Span 4 forces five hourly labels.
        // An empty list gives span 0, so one forced label.
        if (hourSpan == 1) {
            axisLeft.setLabelCount(3, true)
        } else if (hourSpan <= 6) {
            axisLeft.setLabelCount(hourSpan + 1, true)
        } else {
            axisLeft.setLabelCount(7)
        }
        // 1.6 设置刻度最大值、最小值
        axisLeft.setAxisMaximum(max * pointMillis.toFloat())
        axisLeft.apply {
            val axisMin = min * pointMillis.toFloat()
            mCustomAxisMin = true
            mAxisMinimum = axisMin
            mAxisRange = abs(mAxisMaximum - axisMin)
        }
    }

    private fun setTimeTypeMonth(chartData: ChartData) {
        xAxis.mCustomAxisMax = false
        xAxis.mCustomAxisMin = false
        setupMonthAxis(this, chartData)
        setAxisLeft(chartData)
    }

    private fun setTimeTypeWeek(chartData: ChartData) {
        setupWeekAxis(this, chartData)
        setAxisLeft(chartData)
    }

    private fun setTimeTypeYear(chartData: ChartData) {
        xAxis.mCustomAxisMax = false
        xAxis.mCustomAxisMin = false
        xAxis.setCenterAxisLabels(false)
        // Type 2 takes AxisValueFormatter's month branch.
        xAxis.valueFormatter = AxisValueFormatter(2, chartData)
        setAxisLeft(chartData)
    }

    /**
     * Several positive points give the last one. A single point at index 3 caps the library value,
     * so 6.0 becomes 4.0. With none, the library value passes through.
     */
    override fun getHighestVisibleX(): Float {
        return if (_lastNonZeroIndex < 0) {
            super.getHighestVisibleX()
        } else if (_lastNonZeroIndex == _firstNonZeroIndex) {
            val highestVisibleX = super.getHighestVisibleX()
            if (highestVisibleX > _lastNonZeroIndex + 1) (_lastNonZeroIndex + 1).toFloat() else highestVisibleX
        } else {
            _lastNonZeroIndex.toFloat()
        }
    }

    override fun getLowestVisibleX(): Float {
        return if (_firstNonZeroIndex < 0) {
            super.getLowestVisibleX()
        } else {
            _firstNonZeroIndex.toFloat()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 在 View 从窗口分离时重置选中值
        highlightValue(null, false)
    }

    fun setChartData(chartData: ChartData) {
        (marker as? ChartMarkerView)?.chartData = chartData
        // 保存传入的数据
        this._chartData = chartData
        // Axes must be set first, because zero entries below read axisLeft.mAxisMinimum. Other
        // range types leave the axes unchanged.
        when (chartData.rangeType) {
            1 -> setTimeTypeWeek(chartData)
            2 -> setTimeTypeMonth(chartData)
            3 -> setTimeTypeYear(chartData)
        }
        // 当前 chart 最左有有效数据（不为0）的index
        _firstNonZeroIndex = chartData.dataList.indexOfFirst { it > 0 }
        // 当前 chart 最右有有效数据（不为0）的index
        _lastNonZeroIndex = chartData.dataList.mapIndexedNotNull { index, value -> if(value > 0) index else null }.lastOrNull() ?: -1
        // 转化为显示数据集
        val entryList = chartData.dataList.mapIndexed { index: Int, value: Long ->
            Entry(index.toFloat(), if (value == 0L) axisLeft.mAxisMinimum else value.toFloat())
        }
        // 初始化数据集，并传入其他属性
        val dataSet = LineDataSet(entryList).apply {
            // Several settings (highlight indicators, highlight line width, line width, fill,
            // mode, circle colors, circles) are set twice in this block; the later call wins.
            setDrawVerticalHighlightIndicator(true)
            setDrawHorizontalHighlightIndicator(true)
            setHighlightLineWidth(.5f)
            setHighlightLineWidth(Utils.convertDpToPixel(0.5f))
            setFillColor(Color.rgb(140, 234, 255))
            setFillAlpha(85)
            setLineWidth(2.5f)
            setDrawFilled(false)
            setMode(LineDataSet.Mode.LINEAR)
            setCircleColors(null)
            setCircleHoleColor(-1)
            setCircleRadius(8f)
            setCircleHoleRadius(4f)
            setCubicIntensity(.2f)
            setFillFormatter(ReportHelper(13))
            setDrawCircles(true)
            setDrawCircleHole(true)
            val valueHighlightColors = ArrayList<Int>()
            // Circles are switched off later in this block, so these circle colors do not show.
            setCircleColors(valueHighlightColors)
            valueHighlightColors.clear()
            valueHighlightColors.add(Color.rgb(140, 234, 255))
            val valueGradientColor = ResourceUtils.getColor2(ColorRes.statistic_bar_normal_color)
            if (colors == null) {
                colors = ArrayList()
            }
            // Leaves one entry, so the whole line takes the normal bar color.
            colors.clear()
            colors.add(valueGradientColor)
            setLineWidth(Utils.convertDpToPixel(3f))
            // 如果数据 > 1，开启渐变效果
            val elements = chartData.dataList.count { it > 0 }
            // [0, 5, 0] has one positive value, so the fill stays off from the earlier
            // setDrawFilled(false).
            if (elements >= 2) {
                setFillDrawable(ResourceUtils.getDrawable(DrawableRes.time_chart_view_gradient))
                setDrawFilled(true)
            }
            setDrawVerticalHighlightIndicator(false)
            setDrawHorizontalHighlightIndicator(false)
            setDrawCircles(false)
            setMode(LineDataSet.Mode.CUBIC_BEZIER)
            setDrawValues(false)
        }
        // 将 dataSets 传入，显示
        setData(LineData(dataSet))
        invalidate()
    }
}
