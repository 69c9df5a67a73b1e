package com.solviria.offscreen.view.chart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Hands a bar selection of a DurationChartView to the chart's valueSelectListener as the bar's
 * index in the last chart data's dataList (each bar's x is that index), and a cleared selection
 * as onNothingSelected.
 */
class DurationChartSelectListener(private val chart: DurationChartView) : OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry, h: Highlight) {
        val chartData = chart.lastChartData ?: return
        chart.valueSelectListener?.onValueSelected(e.x.toInt(), chartData)
    }

    override fun onNothingSelected() {
        chart.valueSelectListener?.onNothingSelected()
    }
}
