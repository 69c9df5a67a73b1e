package com.solviria.offscreen.data.module

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * 日报
 * @property date 报告所属的日期
 * @property pickupTotalDuration 总拿起时长
 * @property pickupTimes 拿起次数
 * @property pickupAverageDuration 平均拿起时长
 * @property lockLongestDuration 最长息屏时长
 * @property pickupLongestDuration 最长拿起时长
 * @property lastSleepPutDown 睡前最后一次放下时间
 * @property firstSleepPickupTime 睡后第一次拿起时间
 * @property sleepTime 入睡时间
 */
@Parcelize
data class DailyReport(
    val date: Date,
    var pickupTotalDuration: Long,
    var pickupTimes: Int,
    var pickupAverageDuration: Long,
    val lockLongestDuration: Long,
    val pickupLongestDuration: Long,
    val lastSleepPutDown: Long,
    val firstSleepPickupTime: Long,
    val sleepTime: Long
) : Parcelable {

    /**
     * An empty companion lets extension members be called as DailyReport.name from other files.
     */
    companion object
}
