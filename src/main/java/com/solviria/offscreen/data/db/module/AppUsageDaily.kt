/*
 * Holds one app's total use for a day in Realm under a primary-key id, and reports it to date
 * statistics as covering the whole calendar day of date. Parcel writing and CREATOR reading share
 * one field order: id, date, millis, packageName.
 */
package com.solviria.offscreen.data.db.module

import android.os.Parcel
import android.os.Parcelable
import com.solviria.offscreen.newStatistic.IHasDateStatisticItemData
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import app.log.DateUtils2
import java.util.Date

open class AppUsageDaily(
    @PrimaryKey var id: String = "",
    var date: Date = Date(),
    var millis: Long = 0, // 使用时长(毫秒)
    var packageName: String = "" // 例:"com.example.myapplication"
): RealmObject(), IHasDateStatisticItemData {

    override val typeIdentity: String
        get() = packageName
    /**
     * Start and end are derived from date through DateUtils2, so any time of day stored in date
     * yields the same day span, while millis is reported unchanged.
     */
    override val itemStart: Date
        get() = DateUtils2.startOfDay(date)
    override val itemEnd: Date
        get() = DateUtils2.startOfNextDay(date)
    override val itemMillis: Long
        get() = millis

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeSerializable(date)
        out.writeLong(millis)
        out.writeString(packageName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppUsageDaily> = object : Parcelable.Creator<AppUsageDaily> {
            override fun createFromParcel(parcel: Parcel): AppUsageDaily {
                return AppUsageDaily().apply {
                    // Any field added to writeToParcel must be read here at the same position, or
                    // every later read shifts onto the wrong bytes.
                    id = parcel.readString()!!
                    date = parcel.readSerializable() as Date
                    millis = parcel.readLong()
                    packageName = parcel.readString()!!
                }
            }

            override fun newArray(size: Int): Array<AppUsageDaily?> {
                return arrayOfNulls(size)
            }
        }
    }
}
