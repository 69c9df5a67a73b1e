/*
 * Draws a bar chart of a ChartData's values with an optional dashed limit line. updateChart is the
 * one entry point: it rebuilds the limit line, stores the data, lets the range-type setter shape
 * the x axis and setAxisLeft pick the y maximum, then replaces the bar data and either animates or
 * redraws. The renderer built in init points back to this view, and onDraw paints the limit lines
 * again after the base draw.
 */
package com.solviria.offscreen.view.chart

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import app.chart.AxisValueFormatter
import app.chart.AxisValueFormatter2
import app.chart.BarChartRenderer
import app.chart.ChartMarkerView
import app.chart.ChartSelectListener
import app.chart.StackedBarDataSet
import app.chart.setupMonthAxis
import app.chart.setupWeekAxis
import app.chart.styleChart
import app.core.ResourceUtils
import app.res2.ColorRes
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.utils.Utils
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DurationChartView(context: Context, attrs: AttributeSet?) : BarChart(context, attrs) {

    /**
     * Holds the ChartData from the latest updateChart call; null until the first call.
     */
    var lastChartData: ChartData? = null

    init {
        setDrawValueAboveBar(true)
        setDrawBarShadow(false)
        setFitBars(false)
        // The renderer's rects and paints are assigned here; the highlight paint is a filled black
        // at alpha 120 of 255.
        setRenderer(BarChartRenderer(animator, viewPortHandler).apply {
            barRect = RectF()
            shadowRect = RectF()
            chart = this@DurationChartView
            mHighlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = Color.rgb(0,0,0)
                alpha = 120
            }
            shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
            barBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        })

        // styleChart runs before the left-axis formatter is set, so this formatter is the one left
        // in effect.
        styleChart(this)
        axisLeft.valueFormatter = AxisValueFormatter2(this)
        setOnChartValueSelectedListener(DurationChartSelectListener(this))
    }
    /**
     * The largest value sets yMax, raised to 1.2 times dataLimit when a limit exists so the line
     * sits below the top: values up to 40 minutes with a 45-minute limit give 54 minutes, which
     * snaps to 60.
     */
    private fun setAxisLeft(chartData: ChartData) {
        val limit: Long? = chartData.dataLimit
        val dataMax: Long = chartData.dataList.maxOrNull() ?: 0
        var yMax: Long = dataMax
        if (limit != null) {
            val safeLimit = limit.toFloat() * 1.2f
            yMax = maxOf(yMax.toFloat(), safeLimit).toLong()
        }
        // 根据类型找最佳间隔
        if (chartData.dataType == 1) {
            // For dataType 1 the maximum is six times the first step that splits yMax into at most
            // six parts: yMax 25 fails 2, 3 and 4 (12.5, 8.3, 6.25) and takes 5, giving 30; if
            // even 5000 is too small it becomes 0.
            axisLeft.setAxisMaximum(listOf(2,3,4,5,10,20,30,40,50,60,70,80,90,100,
                200,300,400,500,800,
                1000,1500, 2000,2500,3000,5000).firstOrNull { unit ->
                yMax.toFloat() / unit <= 6
            }?.times(6)?.toFloat() ?: 0f)
        }
        else if (yMax <= TimeUnit.HOURS.toMillis(1)) {
            // Up to one hour the maximum is the first of 6, 12, 24, 30 or 60 minutes not below
            // yMax, e.g. 20 minutes gives 24 and 0 gives 6.
            listOf(
                TimeUnit.MINUTES.toMillis(6),
                TimeUnit.MINUTES.toMillis(12),
                TimeUnit.MINUTES.toMillis(24),
                TimeUnit.MINUTES.toMillis(30),
                TimeUnit.MINUTES.toMillis(60)).firstOrNull { unit -> yMax <= unit }?.let { unit ->
                axisLeft.setAxisMaximum(unit.toFloat())
            }
        }
        else {
            // Above one hour it starts at 90 minutes and grows in 30-minute steps until it covers
            // yMax, e.g. 100 minutes gives 120.
            var granularity = TimeUnit.MINUTES.toMillis(90)
            while (yMax > granularity) {
                granularity += TimeUnit.MINUTES.toMillis(30)
            }
            axisLeft.setAxisMaximum(granularity.toFloat())
        }
        // 固定 7 个刻度
        axisLeft.setLabelCount(7, true)
    }

    private fun setTimeTypeDay(chartData: ChartData) {
        xAxis.setCenterAxisLabels(false)
        xAxis.setLabelCount(5, true)
        xAxis.valueFormatter = AxisValueFormatter(1, chartData)
        setAxisLeft(chartData)
    }

    private fun setTimeTypeMonth(chartData: ChartData) {
        setupMonthAxis(this, chartData)
        setAxisLeft(chartData)
    }

    private fun setTimeTypeWeek(chartData: ChartData) {
        setupWeekAxis(this, chartData)
        setAxisLeft(chartData)
    }

    private fun setTimeTypeYear(chartData: ChartData) {
        xAxis.setCenterAxisLabels(false)
        xAxis.valueFormatter = AxisValueFormatter(2, chartData)
        setAxisLeft(chartData)
    }

    fun updateChart(chartData: ChartData, isDataTypeChanged: Boolean) {
        (marker as? ChartMarkerView)?.chartData = chartData
        // The axis is left with no limit line when dataLimit is null, zero or negative; otherwise
        // exactly one line at that value replaces any earlier ones.
        val limit: Long = chartData.dataLimit ?: 0
        if (limit > 0) {
            axisLeft.limitLines.clear()
            // 上限参考线
            val limitLine = LimitLine(0f).apply {
                mLimit = 0f
                mLineWidth = 2f
                mLineColor = Color.rgb(237, 91, 91)
                mTextStyle = Paint.Style.FILL_AND_STROKE
                mLabel = ""
                mDashPathEffect = null
                mLabelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP

                // These reassign mLimit, mLineColor, mLineWidth and mDashPathEffect, so the values
                // set just above are overridden.
                mLimit = limit.toFloat()
                mLineColor = ResourceUtils.getColor2(ColorRes.duration_chart_view_limit_line_bkg)
                mLineWidth = Utils.convertDpToPixel(1f)
                mDashPathEffect = DashPathEffect(floatArrayOf(16f, 12f), 0f)
            }

            val limitLines = axisLeft.limitLines
            limitLines.add(limitLine)
            if (limitLines.size > 6) {
                Log.e("MPAndroiChart",
                    "Warning! You have more than 6 LimitLines on your axis, do you really want that?")
            }
        }
        else {
            axisLeft.limitLines.clear()
        }

        lastChartData = chartData

        // A rangeType outside 0 to 3 skips both the x-axis setup and setAxisLeft, so the axes keep
        // what an earlier call set.
        when (chartData.rangeType) {
            0 -> setTimeTypeDay(chartData)
            1 -> setTimeTypeWeek(chartData)
            2 -> setTimeTypeMonth(chartData)
            3 -> setTimeTypeYear(chartData)
        }

        val seriesDataList = ArrayList<BarEntry>()
        // Each value becomes a bar whose x is its list index, so formatters see positions 0, 1, 2
        // and so on.
        chartData.dataList.forEachIndexed { i, duration -> seriesDataList.add(BarEntry(i.toFloat(), duration.toFloat())) }

        setData(BarData(StackedBarDataSet(chartData, seriesDataList)).apply {
            // Bars take 0.66 of each x unit, and value labels are turned off on every data set.
            barWidth = 0.66f
            dataSets.forEach { (it as DataSet<*>).setDrawValues(false) }
        })

        // When isDataTypeChanged, the animator's Y phase runs from 0 to 1 over 500 ms using its
        // own update listener, so bars grow in; otherwise the new data is drawn at once.
        if (isDataTypeChanged) {
            val chartAnimator = animator
            val phaseAnimator = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0f, 1f)
            phaseAnimator.interpolator = Easing.Linear
            phaseAnimator.setDuration(500)
            phaseAnimator.addUpdateListener(chartAnimator.mListener)
            phaseAnimator.start()
        } else {
            invalidate()
        }
    }

    var valueSelectListener: ChartSelectListener? = null

    /**
     * Clears any highlighted bar without calling the selection listener.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        highlightValue(null,false)
    }

    /**
     * Limit lines are drawn again after the full chart, placing them over the bars.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        rendererLeftYAxis.renderLimitLines(canvas)
    }
}
