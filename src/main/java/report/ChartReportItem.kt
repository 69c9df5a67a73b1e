/*
 * Carries one chart entry of the report: its date texts, the average and total labels, the
 * ChartData and an optional selection flag. It passes the title to ComponentBase.
 */
package report

import app.offscreen.auth.ComponentBase
import com.solviria.offscreen.view.chart.ChartData
import java.util.Date

class ChartReportItem(
    title: String,
    val date: Date,
    val dateTips: String,
    val avgTitle: String,
    val avgValue: String,
    val totalTitle: String,
    val totalValue: String,
    val chartData: ChartData,
    val bottomTips: String,
    val selected: Boolean?,
) : ComponentBase(title)
