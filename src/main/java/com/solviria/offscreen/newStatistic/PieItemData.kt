package com.solviria.offscreen.newStatistic

import android.os.Parcel
import android.os.Parcelable

data class PieItemData(val timeMillis: Long, val title: String, val data: Parcelable?):
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PieItemData> = object : Parcelable.Creator<PieItemData> {
            override fun createFromParcel(`in`: Parcel): PieItemData = PieItemData(`in`)

            override fun newArray(size: Int): Array<PieItemData?> = arrayOfNulls(size)
        }
    }

    /**
     * Field order must match writeToParcel: time, title, then data.
     */
    private constructor(`in`: Parcel) : this(
        `in`.readLong(),
        `in`.readString()!!,
        `in`.readParcelable(Parcelable::class.java.classLoader)
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timeMillis)
        dest.writeString(title)
        // writeParcelable stores the concrete class name, so data can be null or any Parcelable
        // and still be read back.
        dest.writeParcelable(data, flags)
    }
}
