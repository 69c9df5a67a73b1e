package app.chart

import com.solviria.offscreen.view.chart.ChartData

/**
 * Told which value of a statistic chart the user selected: its index in chartData.dataList, or
 * that the selection was cleared.
 */
interface ChartSelectListener {
    fun onValueSelected(index: Int, chartData: ChartData)

    fun onNothingSelected()
}
