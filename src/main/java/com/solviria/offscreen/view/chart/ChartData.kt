/*
 * Chart data that is written to a Parcel: values with their dates, range and data types, and an
 * optional limit, daily average and title.
 */
package com.solviria.offscreen.view.chart

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Chart data that can be written to a [Parcel].
 */
data class ChartData(
    val dataList: ArrayList<Long>,
    val rangeType: Int,
    val dataType: Int,
    var dataLimit: Long? = null,
    val dateList: ArrayList<Date>,
    var dailyAverage: Long? = null,
    var title: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each list is prefixed by its size so its element count is known when it is read back.
        out.writeInt(dataList.size)
        dataList.forEach { out.writeLong(it) }
        out.writeInt(rangeType)
        out.writeInt(dataType)
        // A nullable Long is written as a flag and then the value only when present, so dataLimit
        // = null writes just 0.
        out.writeInt(if (dataLimit == null) 0 else 1)
        dataLimit?.let { out.writeLong(it) }
        out.writeInt(dateList.size)
        dateList.forEach { out.writeSerializable(it) }
        out.writeInt(if (dailyAverage == null) 0 else 1)
        dailyAverage?.let { out.writeLong(it) }
        out.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object {
        // Constants for data types
        const val DATA_TYPE_TIME = 1
        const val DATA_TYPE_DURATION = 0

        @JvmField
        val CREATOR: Parcelable.Creator<ChartData> = ChartDataCreator
    }
}
