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
import app.chart.ChartMarker
import app.chart.ChartStyler
import app.chart.CoverView
import app.chart.StackedBarDataSet
import app.core.ResourceUtils
import app.offscreen.adapter.MultiTypeAdapter
import app.res2.ColorRes
import com.github.mikephil.charting.data.BarEntry
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DurationChartView(context: Context, attrs: AttributeSet?) : p2.a_2(context, attrs) {

    var lastChartData: ChartData? = null

    init {
        A0 = false
        B0 = true
        C0 = false
        D0 = false
        setRenderer(BarChartRenderer(animator, viewPortHandler).apply {
            h = RectF()
            l = RectF()
            g = this@DurationChartView
            d = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = Color.rgb(0,0,0)
                alpha = 120
            }
            j = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
            k = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        })

        ChartStyler.styleChart(this)
        axisLeft.f = AxisValueFormatter2(this)
        setOnChartValueSelectedListener(MultiTypeAdapter(this, 5))
    }
    private fun setAxisLeft(chartData: ChartData) {
        val limit: Long? = chartData.dataLimit
        // An empty data list counts as a maximum of 0.
        val dataMax: Long = chartData.dataList.maxOrNull() ?: 0
        var yMax: Long = dataMax
        if (limit != null) {
            // The axis top leaves 20% headroom above the limit, so the limit line never sits on
            // the top edge. A 50-minute limit with 30 minutes of data gives a yMax of 60 minutes.
            val safeLimit = limit.toFloat() * 1.2f
            yMax = maxOf(yMax.toFloat(), safeLimit).toLong()
        }
        // 根据类型找最佳间隔
        if (chartData.dataType == 1) {
            // This picks the smallest unit for which six steps cover yMax and passes six of those
            // units. A yMax of 25 fails 2, 3 and 4 but fits 5, giving 30. Above 30000 no unit fits
            // and 0 is passed.
            axisLeft.e(listOf(2,3,4,5,10,20,30,40,50,60,70,80,90,100,
                200,300,400,500,800,
                1000,1500, 2000,2500,3000,5000).firstOrNull { unit ->
                yMax.toFloat() / unit <= 6
            }?.times(6)?.toFloat() ?: 0f)
        }
        else if (yMax <= TimeUnit.HOURS.toMillis(1)) {
            // yMax is at most one hour here, so a bucket always matches. 10 minutes snaps to 12
            // minutes and 25 minutes to 30.
            listOf(
                TimeUnit.MINUTES.toMillis(6),
                TimeUnit.MINUTES.toMillis(12),
                TimeUnit.MINUTES.toMillis(24),
                TimeUnit.MINUTES.toMillis(30),
                TimeUnit.MINUTES.toMillis(60)).firstOrNull { unit -> yMax <= unit }?.let { unit ->
                axisLeft.e(unit.toFloat())
            }
        }
        else {
            // This grows from 90 minutes in 30-minute steps until it covers yMax. 100 minutes
            // becomes 120, and 61 minutes becomes 90.
            var granularity = TimeUnit.MINUTES.toMillis(90)
            while (yMax > granularity) {
                granularity += TimeUnit.MINUTES.toMillis(30)
            }
            axisLeft.e(granularity.toFloat())
        }
        // 固定 7 个刻度
        axisLeft.f(7)
        axisLeft.p = true
    }

    private fun setTimeTypeDay(chartData: ChartData) {
        xAxis.t = false
        xAxis.f(5)
        xAxis.p = true
        xAxis.f = AxisValueFormatter(1, chartData)
        setAxisLeft(chartData)
    }

    private fun setTimeTypeMonth(chartData: ChartData) {
        ChartStyler.setupMonthAxis(this, chartData)
        setAxisLeft(chartData)
    }

    private fun setTimeTypeWeek(chartData: ChartData) {
        ChartStyler.setupWeekAxis(this, chartData)
        setAxisLeft(chartData)
    }

    private fun setTimeTypeYear(chartData: ChartData) {
        xAxis.t = false
        xAxis.f = AxisValueFormatter(2, chartData)
        setAxisLeft(chartData)
    }

    fun updateChart(chartData: ChartData, isDataTypeChanged: Boolean) {
        (marker as? ChartMarker)?.setChartData(chartData)
        // A null limit counts as 0 and draws no line. Both branches clear the list first, so
        // repeated updates never stack old limit lines.
        val limit: Long = chartData.dataLimit ?: 0
        if (limit > 0) {
            axisLeft.v.clear()
            // 上限参考线
            val limitLine = q2.g_2().apply {
                f = 0f
                g = 2f
                h = Color.rgb(237, 91, 91)
                i = Paint.Style.FILL_AND_STROKE
                j = ""
                k = null
                l = 3

                // These reassign f, h, g and k, so the values set just above are overridden.
                f = limit.toFloat()
                h = ResourceUtils.getColor2(ColorRes.duration_chart_view_limit_line_bkg)
                g = y2.g_2.c(1f)
                k = DashPathEffect(floatArrayOf(16f, 12f), 0f)
            }

            val limitLines = axisLeft.v
            limitLines.add(limitLine)
            if (limitLines.size > 6) {
                Log.e("MPAndroiChart",
                    "Warning! You have more than 6 LimitLines on your axis, do you really want that?")
            }
        }
        else {
            axisLeft.v.clear()
        }

        lastChartData = chartData

        // A rangeType outside 0 to 3 leaves the axes as the previous call configured them.
        when (chartData.rangeType) {
            0 -> setTimeTypeDay(chartData)
            1 -> setTimeTypeWeek(chartData)
            2 -> setTimeTypeMonth(chartData)
            3 -> setTimeTypeYear(chartData)
        }

        val seriesDataList = ArrayList<BarEntry>()
        // Each bar's x is its index in dataList.
        chartData.dataList.forEachIndexed { i, duration -> seriesDataList.add(BarEntry(i.toFloat(), duration.toFloat())) }

        setData(r2.a_2(StackedBarDataSet(chartData, seriesDataList)).apply {
            j = 0.66f
            i.forEach { (it as r2.e_2).k = false }
        })

        // Only a data type change replays the 500 ms phaseY animation from 0. Otherwise the chart
        // redraws in place.
        if (isDataTypeChanged) {
            val chartAnimator = w
            val phaseAnimator = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0f, 1f)
            phaseAnimator.interpolator = n2.c_2.a
            phaseAnimator.setDuration(500)
            phaseAnimator.addUpdateListener(chartAnimator.a)
            phaseAnimator.start()
        } else {
            invalidate()
        }
    }

    var valueSelectListener: CoverView? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        f(null,false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        o0.p(canvas)
    }
}
