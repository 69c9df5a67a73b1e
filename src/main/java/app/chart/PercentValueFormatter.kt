package app.chart

import app.log.DateUtils2
import kotlin.jvm.internal.Ref

class PercentValueFormatter(val maxValue: Ref.LongRef) : s2.b_2() {
    override fun a(value: Float): String {
        // Values under 5% of maxValue get no label; for example, 40 of 1000 is 4%.
        val percent = 100 * value / maxValue.element
        return if (percent >= 5) {
            DateUtils2.formatDuration(value.toLong(), abbr = true)
        } else {
            ""
        }
    }
}
