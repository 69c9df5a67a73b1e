package com.solviria.offscreen.newStatistic

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class BlockListData(val title: String, val timeRange: Int, val date: Date, val itemList: ArrayList<BlockItemData>): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlockListData> = object : Parcelable.Creator<BlockListData> {
            override fun createFromParcel(`in`: Parcel): BlockListData = BlockListData(`in`)

            override fun newArray(size: Int): Array<BlockListData?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later field.
     */
    private constructor(`in`: Parcel) : this(
        `in`.readString()!!,
        `in`.readInt(),
        `in`.readSerializable() as Date,
        ArrayList<BlockItemData>().apply {
            // No class name is written per item, so each is read with BlockItemData's creator
            // directly; a count of zero gives an empty list.
            repeat(`in`.readInt()) { add(BlockItemData.CREATOR.createFromParcel(`in`)) }
        },
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(timeRange)
        dest.writeSerializable(date)
        // Items are written as a count followed by each item, without null markers
        dest.writeInt(itemList.size)
        for (item in itemList) {
            item.writeToParcel(dest, flags)
        }
    }
}
