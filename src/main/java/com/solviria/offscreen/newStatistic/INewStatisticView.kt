/*
 * Holds the data of one statistic page as nested Parcelable classes, with PageData at the root
 * holding the others. Each writeToParcel writes its fields in a fixed order and hands nested
 * objects to their own writeToParcel. The matching CREATOR or private Parcel constructor reads
 * them back in that same order, so both sides must change together or every later field is
 * misread. Nullable members are written as a 0 or 1 marker followed by the value, and lists are
 * written as a count followed by the items.
 */
package com.solviria.offscreen.newStatistic

import android.os.Parcel
import android.os.Parcelable
import com.solviria.offscreen.view.chart.ChartData
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The data of the new statistic pages, nested here as their callers name them.
 */
interface INewStatisticView {

/**
 * pageDataType defaults to PAGE_TYPE_FOCUS. otherData may hold any Parcelable or null, and it is
 * read back with PageData's class loader.
 */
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
            // Reads in the same order writeToParcel writes: two ints, the date, the overview, a
            // marker and then the pie list, the chart, the block list, otherData and the page
            // type.
            override fun createFromParcel(`in`: Parcel): PageData =
                PageData(
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readSerializable() as Date,
                    OverviewData.CREATOR.createFromParcel(`in`),
                    if (`in`.readInt() == 0) null else PieListData.CREATOR.createFromParcel(`in`),
                    ChartData.CREATOR.createFromParcel(`in`),
                    BlockListData.CREATOR.createFromParcel(`in`),
                    `in`.readParcelable(PageData::class.java.classLoader),
                    `in`.readInt()
                )

            override fun newArray(size: Int): Array<PageData?> = arrayOfNulls(size)
        }

        const val PAGE_TYPE_FOCUS = 0
        const val PAGE_TYPE_SCREEN_TIME = 1
    }

    /**
     * 0 means no file descriptors are among the contents, which suits these plain value fields.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(timeRange)
        dest.writeInt(pagePosition)
        // The date goes in as a Serializable, and the reader casts it back to Date.
        dest.writeSerializable(date)
        overviewData.writeToParcel(dest, flags)
        // The marker is what lets a null pie list round-trip: the reader sees 0 and passes null
        // without reading a PieListData.
        if (pieListData == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            pieListData.writeToParcel(dest, flags)
        }
        chartData.writeToParcel(dest, flags)
        blockListData.writeToParcel(dest, flags)
        dest.writeParcelable(otherData, flags)
        dest.writeInt(pageDataType)
    }
}

/**
 * Holds two string lists, titles and values, which go into the parcel one after the other;
 * titleList and valueList return the same lists.
 */
data class OverviewData(val titles: List<String>, val values: List<String>):
    Parcelable {
    val titleList: List<String> get() = titles
    val valueList: List<String> get() = values

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverviewData> = object : Parcelable.Creator<OverviewData> {
            override fun createFromParcel(`in`: Parcel): OverviewData = OverviewData(`in`)

            override fun newArray(size: Int): Array<OverviewData?> = arrayOfNulls(size)
        }
    }

    /**
     * The !! depends on writeToParcel always writing non-null lists, which holds because both
     * properties are non-null.
     */
    private constructor(`in`: Parcel) : this(`in`.createStringArrayList()!!, `in`.createStringArrayList()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(titles)
        dest.writeStringList(values)
    }
}

/**
 * totalMills is optional, and maxShowCount defaults to Int.MAX_VALUE when not given.
 */
data class PieListData(
    val title: String,
    val itemList: List<PieItemData>,
    val totalMills: Long? = null,
    val maxShowCount: Int = Int.MAX_VALUE
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PieListData> = object : Parcelable.Creator<PieListData> {
            override fun createFromParcel(`in`: Parcel): PieListData =
                PieListData(
                    `in`
                )

            override fun newArray(size: Int): Array<PieListData?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads in the order writeToParcel writes. For example, a title with two items and a null
     * totalMills is written as title, 2, item, item, 0, maxShowCount.
     */
    private constructor(`in`: Parcel) : this(
        `in`.readString()!!,
        ArrayList<PieItemData>().apply {
            // Reads exactly the written count of items; a count that does not match the items that
            // follow shifts every read after it.
            repeat(`in`.readInt()) { add(PieItemData.CREATOR.createFromParcel(`in`)) }
        },
        if (`in`.readInt() == 0) null else `in`.readLong(),
        `in`.readInt(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // Items are written as a count followed by each item, without null markers
        dest.writeInt(itemList.size)
        for (item in itemList) {
            item.writeToParcel(dest, flags)
        }
        if (totalMills == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeLong(totalMills)
        }
        dest.writeInt(maxShowCount)
    }
}

/**
 * data may be null, and writeParcelable and readParcelable carry the null through.
 */
data class PieItemData(val timeMillis: Long, val title: String, val data: Parcelable?):
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PieItemData> = object : Parcelable.Creator<PieItemData> {
            override fun createFromParcel(`in`: Parcel): PieItemData = PieItemData(`in`)

            override fun newArray(size: Int): Array<PieItemData?> = arrayOfNulls(size)
        }
    }

    private constructor(`in`: Parcel) : this(
        `in`.readLong(),
        `in`.readString()!!,
        `in`.readParcelable(PieItemData::class.java.classLoader)
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timeMillis)
        dest.writeString(title)
        dest.writeParcelable(data, flags)
    }
}

/**
 * itemList holds the block grid's cells in order. typeIndex chooses the block span through
 * blockIntervalMillis.
 */
data class BlockListData(val title: String, val typeIndex: Int, val date: Date, val itemList: ArrayList<BlockItemData>): Parcelable {
    /** The time type of the page (0 day, 1 week, 2 month, 3 year). */
    val timeRange: Int get() = typeIndex

    companion object {
        /**
         * The span of one block of the 26-column grid (AldaTiaBlockChartView): a day in 5-minute
         * blocks (12 rows), a week in half hours (13 rows), a month in 2-hour blocks and a year in
         * days (15 rows).
         */
        @JvmStatic
        fun blockIntervalMillis(typeIndex: Int): Long = when (typeIndex) {
            // A week block is 30 minutes, or 1,800,000 ms. Index 0 and any index other than 1, 2
            // or 3 fall to the else branch, which gives 5 minutes, or 300,000 ms.
            1 -> TimeUnit.MINUTES.toMillis(30)
            2 -> TimeUnit.HOURS.toMillis(2)
            // A year block is one day, 86,400,000 ms.
            3 -> TimeUnit.DAYS.toMillis(1)
            else -> TimeUnit.MINUTES.toMillis(5)
        }

        /** The span of one block, as the block legend shows it. */
        @JvmStatic
        fun durationOf(typeIndex: Int): Long = blockIntervalMillis(typeIndex)

        @JvmField
        val CREATOR: Parcelable.Creator<BlockListData> = object : Parcelable.Creator<BlockListData> {
            override fun createFromParcel(`in`: Parcel): BlockListData = BlockListData(`in`)

            override fun newArray(size: Int): Array<BlockListData?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads title, typeIndex, date, then a count followed by that many BlockItemData, which
     * mirrors writeToParcel.
     */
    private constructor(`in`: Parcel) : this(
        `in`.readString()!!,
        `in`.readInt(),
        `in`.readSerializable() as Date,
        ArrayList<BlockItemData>().apply {
            repeat(`in`.readInt()) { add(BlockItemData.CREATOR.createFromParcel(`in`)) }
        },
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(typeIndex)
        dest.writeSerializable(date)
        // Items are written as a count followed by each item, without null markers
        dest.writeInt(itemList.size)
        for (item in itemList) {
            item.writeToParcel(dest, flags)
        }
    }
}

data class BlockItemData(val type: Int): Parcelable {

    companion object {

        /**
         * type is meant to be one of these three values, though the class itself does not check
         * it.
         */
        const val TYPE_USE = 0
        const val TYPE_NOT_USE = 1
        const val TYPE_INVALID = 2

        @JvmField
        val CREATOR: Parcelable.Creator<BlockItemData> = object : Parcelable.Creator<BlockItemData> {
            override fun createFromParcel(`in`: Parcel): BlockItemData = BlockItemData(`in`)

            override fun newArray(size: Int): Array<BlockItemData?> = arrayOfNulls(size)
        }
    }

    private constructor(`in`: Parcel) : this(
        `in`.readInt(),
    )

    override fun describeContents() = 0

    /**
     * Each item is a single int; the enclosing BlockListData writes the count before the items.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
    }

}
}
