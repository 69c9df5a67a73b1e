package com.solviria.offscreen.newStatistic

import android.os.Parcel
import android.os.Parcelable

data class OverviewData(val titleList: List<String>, val valueList: List<String>):
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverviewData> = object : Parcelable.Creator<OverviewData> {
            override fun createFromParcel(`in`: Parcel): OverviewData = OverviewData(`in`)

            override fun newArray(size: Int): Array<OverviewData?> = arrayOfNulls(size)
        }
    }

    /**
     * Titles are read before values, mirroring writeToParcel; the two lists are parcelled
     * independently, so nothing keeps their sizes equal.
     */
    private constructor(`in`: Parcel) : this(`in`.createStringArrayList()!!, `in`.createStringArrayList()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(titleList)
        dest.writeStringList(valueList)
    }
}
