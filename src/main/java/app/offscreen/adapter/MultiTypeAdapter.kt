package app.offscreen.adapter

import app.chart.ChartSelectListener
import app.log.DateUtils2
import com.solviria.offscreen.statistic.StatisticActivity
import com.solviria.offscreen.view.chart.ChartData

/**
 * Listens to the chart pages of a statistic screen; [kind] 1 serves StatisticActivity: a selected
 * bar shows its date in the page's tips line, and clearing the selection shows the page's own tips
 * again.
 */
class MultiTypeAdapter(private val target: Any, private val kind: Int) : ChartSelectListener {

    override fun onValueSelected(index: Int, chartData: ChartData) {
        if (kind != 1) return
        val date = chartData.dateList.getOrNull(index) ?: return
        (target as StatisticActivity).setTipsText(DateUtils2.formatDate(date, false))
    }

    override fun onNothingSelected() {
        if (kind != 1) return
        val activity = target as StatisticActivity
        activity.getStatisticPresenter().showStatistic(activity.getCurrentPage())
    }
}
