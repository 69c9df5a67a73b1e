package app.chart

import app.log.DateUtils2
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Date

/**
 * Labels the left axis of a [StatisticChartView], whose values are times of day in milliseconds
 * after [zeroDate] (the start of a day). Data type 6 writes them as the x-axis labels of that type
 * do (see AxisValueFormatter).
 */
class TimeAxisValueFormatter(
    val zeroDate: Long,
    val chartView: StatisticChartView
) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return DateUtils2.formatTime(Date(zeroDate + value.toLong()), dailyTimeEarlyAm = chartView.chartData?.dataType == 6)
    }
}
