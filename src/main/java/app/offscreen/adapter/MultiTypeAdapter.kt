package app.offscreen.adapter

import app.chart.ChartSelectListener
import app.log.DateUtils2
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.solviria.offscreen.statistic.StatisticActivity
import com.solviria.offscreen.view.chart.ChartData
import com.solviria.offscreen.view.chart.DurationChartView

/**
 * Listens to the selection on a statistic chart; [kind] tells the targets apart.
 * Kind 1 serves StatisticActivity: a selected bar shows its date in the page's tips line, and
 * clearing the selection shows the page's own tips again.
 * Kind 5 serves a DurationChartView: the chart's bar selection is handed on to the chart's
 * valueSelectListener as the bar's index (its x) in the chart data last shown.
 */
class MultiTypeAdapter(private val target: Any, private val kind: Int) :
    ChartSelectListener, OnChartValueSelectedListener {

    override fun onValueSelected(index: Int, chartData: ChartData) {
        if (kind != 1) return
        val date = chartData.dateList.getOrNull(index) ?: return
        (target as StatisticActivity).setTipsText(DateUtils2.formatDate(date, false))
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        if (kind != 5) return
        val chart = target as DurationChartView
        val chartData = chart.lastChartData ?: return
        chart.valueSelectListener?.onValueSelected(e.x.toInt(), chartData)
    }

    override fun onNothingSelected() {
        when (kind) {
            1 -> {
                val activity = target as StatisticActivity
                activity.getStatisticPresenter().showStatistic(activity.getCurrentPage())
            }
            5 -> (target as DurationChartView).valueSelectListener?.onNothingSelected()
        }
    }
}
