/*
 * Shows an abbreviated duration only for values at least 5% of maxValue; for example, maxValue
 * 100000 hides values below 5000.
 */
package app.chart

import app.log.DateUtils2
import com.github.mikephil.charting.formatter.ValueFormatter

class PercentValueFormatter(val maxValue: Long) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val percent = 100 * value / maxValue
        return if (percent >= 5) {
            DateUtils2.formatDuration(value.toLong(), abbr = true)
        } else {
            ""
        }
    }
}
