package com.solviria.offscreen.view.chart

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Reads a ChartData back in the order ChartData.writeToParcel wrote it: the values, the range and
 * data types, the optional limit, the dates, the optional daily average and the title. (The
 * same reading stands as type 0 of app.chart.ParcelCreator, which is left out of the build.)
 */
object ChartDataCreator : Parcelable.Creator<ChartData> {

    override fun createFromParcel(parcel: Parcel): ChartData {
        val valueCount = parcel.readInt()
        val values = ArrayList<Long>(valueCount).apply { repeat(valueCount) { add(parcel.readLong()) } }
        val rangeType = parcel.readInt()
        val dataType = parcel.readInt()
        val dataLimit = if (parcel.readInt() == 0) null else parcel.readLong()
        val dateCount = parcel.readInt()
        val dates = ArrayList<Date>(dateCount).apply { repeat(dateCount) { add(parcel.readSerializable() as Date) } }
        val dailyAverage = if (parcel.readInt() == 0) null else parcel.readLong()
        val title = parcel.readString()
        return ChartData(values, rangeType, dataType, dataLimit, dates, dailyAverage, title)
    }

    override fun newArray(size: Int): Array<ChartData?> = arrayOfNulls(size)
}
