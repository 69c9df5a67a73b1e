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
import com.solviria.offscreen.view.chart.ChartData
import java.util.Date

/**
 * Marker drawn over the highlighted value; its layout supplies the text view and the circle view
 * found below.
 */
class ChartMarkerView(context: Context) : q2.h(context, LayoutRes.chart_marker_view) {
    val markerText: TextView
    val circleView: View
    val date: Date = DateUtils2.startOfDay(Date())
    var chartData: ChartData? = null
    private val offset = y2.d_2()

    init {
        markerText = findViewById(ResourceIds.chart_marker_view_text)
        circleView = findViewById(ResourceIds.chart_marker_view_circle)
    }

    override fun getOffset(): y2.d_2 {
        // For time-of-day data the marker is lowered by half the circle size so the circle sits on
        // the point. Otherwise the bottom edge sits on it. Example: width 80, height 40, circle 12
        // gives (-40, -34).
        val timeBarHalfHeight = if (StatisticsUtil.isTimeOfDayType(chartData?.dataType)) {
            ResourceUtils.getDimensionPixelSize2(DimenIds.time_duration_circle_size) / 2
        } else {
            0
        }
        return y2.d_2((-(width / 2)).toFloat(),
            (-height + timeBarHalfHeight).toFloat()
        )
    }

    /**
     * Returns the same offset instance on every call, so callers must read it before the next
     * call.
     */
    fun constrainOffset(
        offsetX: Float,
        offsetY: Float,
    ): y2.d_2 {
        val currentOffset = getOffset()
        val preOffsetX = currentOffset.b
        val preOffsetY = currentOffset.c
        offset.b = preOffsetX
        offset.c = preOffsetY

        val chartView = getChartView()
        val width = width.toFloat()
        val height = height.toFloat()

        // 左边界检查
        if (offset.b + offsetX < 0) {
            // Shift right so the marker starts at x = 0.
            offset.b = -offsetX
        } else if (chartView != null) {
            chartView.width
        }

        // 下边界检查
        if (!(offsetY + offset.c < 0) &&
            chartView != null &&
            offsetY + height + offset.c > chartView.height) {
            // Pull up so the marker's bottom edge meets the chart's bottom edge.
            offset.c = chartView.height - offsetY - height
        }

        return offset
    }

}
