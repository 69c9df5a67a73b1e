package app.home

import android.text.format.DateUtils
import app.pro.ProState
import app.statistic.model.TimeRecord
import com.solviria.offscreen.data.module.DailyReport
import java.util.Date

/**
 * Data for one day's page. The first and last records feed the timeline, and dailyReport is what
 * gets shared.
 */
data class HomeDailyData(
    val date: Date,
    val dailyReport: DailyReport?,
    val todayFirstRecord: TimeRecord?,
    val todayLastRecord: TimeRecord?,
    val isSimulated: Boolean,
) {
    /**
     * Today is always open; other days need pro. Rechecked on every read.
     */
    val isAvailable get() = DateUtils.isToday(date.time) || ProState.isPro

    /** The first and the last record of the day, shown in the home timeline card. */
    val item1 get() = todayFirstRecord
    val item2 get() = todayLastRecord
}
