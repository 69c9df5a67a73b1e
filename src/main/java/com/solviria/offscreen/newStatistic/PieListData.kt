package com.solviria.offscreen.newStatistic

import android.os.Parcel
import android.os.Parcelable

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
     * Read order mirrors writeToParcel: title, item count and items, totalMills flag and value,
     * then maxShowCount.
     */
    private constructor(`in`: Parcel) : this(
        `in`.readString()!!,
        ArrayList<PieItemData>().apply {
            // Items carry no class name, so each is read with PieItemData's creator.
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
        // totalMills is flagged so null survives the trip: 5000 writes 1 then 5000, while null
        // writes only 0.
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
