package app.home

import android.text.format.DateUtils
import app.pro.ProState
import app.statistic.model.TimeRecord
import com.solviria.offscreen.data.module.DailyReport
import java.util.Date

/**
 * Data for one day's page. item1 and item2 feed the timeline, and daily is what gets shared.
 */
data class HomeDailyData(
    val date: Date,
    val daily: DailyReport?,
    val item1: TimeRecord?,
    val item2: TimeRecord?,
    val hasDemoData: Boolean,
) {
    /**
     * Today is always open; other days need pro. Rechecked on every read.
     */
    val isAvailable get() = DateUtils.isToday(date.time) || ProState.isPro
}
