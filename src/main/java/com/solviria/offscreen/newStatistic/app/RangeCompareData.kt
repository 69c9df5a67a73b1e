package com.solviria.offscreen.newStatistic.app

import android.os.Parcel
import android.os.Parcelable

import com.solviria.offscreen.data.db.module.App

/**
 * Comparison result for one app: the direction of change (null when there is none), the text
 * shown, and the app. Fields are written and read in the same order.
 */
data class `AppStatisticPresenter$RangeCompareData`(
    val increased: Boolean?,
    val str: String,
    val app: App
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Nullable flag: presence marker first, then the value
            val addValue = { value: Boolean? ->
                value?.let {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                } ?: writeInt(0)
            }
            addValue(increased)
            writeString(str)
            writeParcelable(app, flags)
        }
    }

    override fun toString(): String = "RangeCompareData(increased=$increased, str=$str, app=$app)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`AppStatisticPresenter$RangeCompareData`> =
            object : Parcelable.Creator<`AppStatisticPresenter$RangeCompareData`> {
                override fun createFromParcel(parcel: Parcel) = `AppStatisticPresenter$RangeCompareData`(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString() ?: "",
                    parcel.readParcelable(App::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<`AppStatisticPresenter$RangeCompareData`>(size)
            }
    }

}
