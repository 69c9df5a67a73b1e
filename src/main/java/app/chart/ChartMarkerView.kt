/*
 * Shows a popup at the highlighted chart entry. styleChart attaches it and
 * StatisticChartView.setChartData supplies chartData. refreshContent sets the text and the circle
 * before the library measures the view. getOffset centers the popup above the point.
 * getOffsetForDrawingAtPoint then shifts that offset so the popup stays inside the chart's sides
 * and bottom, writing into one reused point.
 */
package app.chart

import android.content.Context
import android.view.View
import android.widget.TextView
import app.core.ResourceUtils
import app.log.DateUtils2
import app.res2.DimenIds
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.statistic2.StatisticsUtil
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.solviria.offscreen.view.chart.ChartData
import java.util.Date

class ChartMarkerView(context: Context) : MarkerView(context, LayoutRes.chart_marker_view) {
    val markerText: TextView
    val circleView: View
    /**
     * Set once when the marker is constructed; time-of-day values are added to this instant.
     */
    val date: Date = DateUtils2.startOfDay(Date())
    var chartData: ChartData? = null
    /**
     * Returned by every getOffsetForDrawingAtPoint call, so each call overwrites the point handed
     * out before.
     */
    private val offset = MPPointF()

    init {
        // The !! throws if the layout lacks either view.
        markerText = findViewById<TextView>(ResourceIds.chart_marker_view_text)!!
        circleView = findViewById<View>(ResourceIds.chart_marker_view_circle)!!
    }

    /**
     * Writes the selected value the way the left axis does: a time of day (counted from today's
     * start) for time-of-day data, a count for data type 1, a duration otherwise. The circle shows
     * only on time-of-day data.
     */
    override fun refreshContent(e: Entry, highlight: Highlight) {
        val dataType = chartData?.dataType
        val isTimeOfDay = StatisticsUtil.isTimeOfDayType(dataType)
        markerText.text = when {
            // e.y is milliseconds after the start of the day, so 3600000 formats as one o'clock.
            isTimeOfDay -> DateUtils2.formatTime(Date(date.time + e.y.toLong()), dailyTimeEarlyAm = dataType == 6)
            dataType == 1 -> e.y.toInt().toString()
            else -> DateUtils2.formatDuration(e.y.toLong())
        }
        circleView.visibility = if (isTimeOfDay) View.VISIBLE else View.GONE
        // The library's refreshContent measures and lays out the view, so the text and visibility
        // must already be final.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        val timeBarHalfHeight = if (StatisticsUtil.isTimeOfDayType(chartData?.dataType)) {
            ResourceUtils.getDimensionPixelSize2(DimenIds.time_duration_circle_size) / 2
        } else {
            0
        }
        // For example, width 200, height 80 and a 20px circle give (-100, -70): centered, with the
        // bottom 10px below the point, over half the circle.
        return MPPointF((-(width / 2)).toFloat(),
            (-height + timeBarHalfHeight).toFloat()
        )
    }

    override fun getOffsetForDrawingAtPoint(
        offsetX: Float,
        offsetY: Float,
    ): MPPointF {
        val currentOffset = getOffset()
        val preOffsetX = currentOffset.x
        val preOffsetY = currentOffset.y
        // Copies the values into the reused point instead of returning getOffset's new object.
        offset.x = preOffsetX
        offset.y = preOffsetY

        val chartView = getChartView()
        val width = width.toFloat()
        val height = height.toFloat()

        // 左边界检查
        if (offset.x + offsetX < 0) {
            // For example, offsetX 30 with offset.x -100 would start at -70, so offset.x becomes
            // -30 and the left edge sits at 0.
            offset.x = -offsetX
        } else if (chartView != null && offsetX + width + offset.x > chartView.width) {
            // Shift left so the marker's right edge meets the chart's right edge.
            offset.x = chartView.width - offsetX - width
        }

        // 下边界检查
        if (!(offsetY + offset.y < 0) &&
            chartView != null &&
            offsetY + height + offset.y > chartView.height) {
            offset.y = chartView.height - offsetY - height
        }

        return offset
    }

}
