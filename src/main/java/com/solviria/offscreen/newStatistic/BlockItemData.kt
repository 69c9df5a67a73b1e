package com.solviria.offscreen.newStatistic

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels as a single int, so a type outside the three constants still round-trips unchanged.
 */
data class BlockItemData(val type: Int): Parcelable {

    companion object {

        const val TYPE_USE = 0
        const val TYPE_NOT_USE = 1
        const val TYPE_INVALID = 2

        @JvmField
        val CREATOR: Parcelable.Creator<BlockItemData> = object : Parcelable.Creator<BlockItemData> {
            override fun createFromParcel(`in`: Parcel): BlockItemData = BlockItemData(`in`)

            override fun newArray(size: Int): Array<BlockItemData?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the one int that writeToParcel writes.
     */
    private constructor(`in`: Parcel) : this(
        `in`.readInt(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
    }

}
