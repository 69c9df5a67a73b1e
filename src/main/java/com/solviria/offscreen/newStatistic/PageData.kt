package com.solviria.offscreen.newStatistic

import android.os.Parcel
import android.os.Parcelable
import com.solviria.offscreen.view.chart.ChartData
import java.util.Date

data class PageData(
    val timeRange: Int,
    val pagePosition: Int,
    val date: Date,
    val overviewData: OverviewData,
    val pieListData: PieListData?,
    val chartData: ChartData,
    val blockListData: BlockListData,
    val otherData: Parcelable? = null,
    val pageDataType: Int = PAGE_TYPE_FOCUS,
    ) :
    Parcelable {



    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageData> = object : Parcelable.Creator<PageData> {
            // Reads in the order writeToParcel writes: two ints, date, overview, flagged pie list,
            // chart, block list, otherData, then pageDataType.
            override fun createFromParcel(`in`: Parcel): PageData =
                PageData(
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readSerializable() as Date,
                    OverviewData.CREATOR.createFromParcel(`in`),
                    if (`in`.readInt() == 0) null else PieListData.CREATOR.createFromParcel(`in`),
                    ChartData.CREATOR.createFromParcel(`in`),
                    BlockListData.CREATOR.createFromParcel(`in`),
                    `in`.readParcelable(Parcelable::class.java.classLoader),
                    `in`.readInt()
                )

            override fun newArray(size: Int): Array<PageData?> = arrayOfNulls(size)
        }

        const val PAGE_TYPE_FOCUS = 0
        const val PAGE_TYPE_SCREEN_TIME = 1
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(timeRange)
        dest.writeInt(pagePosition)
        dest.writeSerializable(date)
        overviewData.writeToParcel(dest, flags)
        // A leading 0 marks an absent pie list and 1 a present one; the reader checks this flag
        // before reading any pie data.
        if (pieListData == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            pieListData.writeToParcel(dest, flags)
        }
        chartData.writeToParcel(dest, flags)
        blockListData.writeToParcel(dest, flags)
        // writeParcelable records the class name, so otherData may be null or any Parcelable type.
        dest.writeParcelable(otherData, flags)
        dest.writeInt(pageDataType)
    }
}
