/*
 * Turns x-axis values into label text, picked by type. Type 0 gives a weekday over the day of the
 * month, type 1 gives a whole hour, and any other type gives a month. Types 0 and other values
 * treat the axis value as an index into chartData.dateList. Every branch writes the shared
 * CALENDAR, and the month branch also uses DATE_FORMAT, both from ChartStyler.kt, so each call
 * overwrites the time left there by the previous call.
 */
package app.chart

import android.text.TextUtils
import android.text.format.DateUtils
import app.core.ResourceUtils
import app.core.PageManager
import app.log.DateUtils2
import app.res2.StringResources
import com.github.mikephil.charting.formatter.ValueFormatter
import com.solviria.offscreen.view.chart.ChartData
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AxisValueFormatter(
    val type: Int,
    val chartData: ChartData
) : ValueFormatter() {
    /**
     * Fixes type 0, the form that setupWeekAxis and setupMonthAxis install.
     */
    constructor(durationData: ChartData) : this(0, durationData)
    override fun getFormattedValue(value: Float): String {
        return when(type) {
            0 -> { // 周视图日期、月视图日期
                // The fraction is dropped, so 2.7 reads entry 2. A missing list or an index past
                // its end gives a null date and the label "".
                val index = value.toInt()
                val date = chartData.dateList?.getOrNull(index)
                val secondLine = date?.let {
                    // Sets the shared calendar that firstLine reads next, so secondLine must be
                    // computed first.
                    CALENDAR.timeInMillis = date.time
                    "\n${CALENDAR.get(Calendar.DAY_OF_MONTH)}"
                } ?: ""
                val firstLine = date?.let {
                    val day = CALENDAR.get(Calendar.DAY_OF_WEEK)
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, as WEEK_DAY_NAMES does from index 0.
                    // Example: Wednesday (4) gives index 3.
                    ResourceUtils.getString2(DateUtils2.WEEK_DAY_NAMES[day - 1])
                } ?: ""
                val time = CALENDAR.timeInMillis
                // The null check keeps a time left by an earlier call from reading as today. For
                // today being the 14th, the label is the today string followed by "\n14".
                if (date != null && DateUtils.isToday(time)) ResourceUtils.getString2(StringResources.today) + secondLine else "$firstLine$secondLine"
            }
            1 -> { // 整点时间
                // Only hour and minute change; the date is whatever the calendar last held. For
                // example, 13.0 gives 13:00 on that day.
                CALENDAR.set(Calendar.HOUR_OF_DAY, value.toInt())
                CALENDAR.set(Calendar.MINUTE, 0)
                val time = CALENDAR.timeInMillis
                DateUtils2.formatTime(Date(time), dailyTimeEarlyAm = chartData.dataType == 6)
            }
            else -> { // 年视图月份
                val index = value.toInt()
                // Returns early from getFormattedValue, so a missing date gives an empty label.
                val date = chartData.dateList?.getOrNull(index) ?: return ""
                CALENDAR.timeInMillis = date.time
                // Calendar.MONTH counts from 0, so March gives 3.
                val month = CALENDAR.get(Calendar.MONTH) + 1
                val locale: Locale = PageManager.resources2.configuration.locales.get(0)
                // Chinese gives the number plus a month suffix, such as "3" plus the suffix; other
                // languages give DATE_FORMAT's two-digit "03".
                if (TextUtils.equals(locale.language, Locale.CHINA.language)) {
                    "$month${ResourceUtils.getString2(StringResources.time_month)}"
                } else {
                    DATE_FORMAT.format(date)
                }
            }
        }
    }
}
