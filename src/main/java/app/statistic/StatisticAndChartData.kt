/*
 * Pairs a period's date with its built statistic texts and chart.
 */
package app.statistic

import com.solviria.offscreen.view.chart.ChartData
import java.util.Date

data class StatisticAndChartData(val date: Date, val statisticData: StatisticData, val chartData: ChartData)
