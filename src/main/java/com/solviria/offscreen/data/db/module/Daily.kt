/*
 * Keeps per-day device pickup figures in Realm under a primary-key id, and feeds them to date
 * statistics as one item per calendar day whose value is pickupDuration. The item's identity is
 * the id itself rather than a package name. Its Parcel form writes ten fields, and CREATOR reads
 * them back in that exact order, mixing Int and Long reads that must match the written types.
 */
package com.solviria.offscreen.data.db.module

import android.os.Parcel
import android.os.Parcelable
import com.solviria.offscreen.newStatistic.IHasDateStatisticItemData
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import app.log.DateUtils2
import java.util.Date

open class Daily(
    @PrimaryKey var id: String = "",
    var date: Date = Date(),
    var pickupDuration: Long = 0, // 拿起时长
    var pickupTimes: Int = 0, // 拿起次数
    var maxContinuousUse: Long = 0, // 最大连续使用时长
    var bestDetox: Long = 0, // 最长摆脱时间
    var sleepTime: Long = 0, // 睡眠时间
    var checkingEvery: Int = 0,
    var lastPickup: Long = 0,
    var firstPickup: Long = 0
): RealmObject(), IHasDateStatisticItemData {

    override val typeIdentity: String
        get() = id
    override val itemStart: Date
        get() = DateUtils2.startOfDay(date)
    override val itemEnd: Date
        get() = DateUtils2.startOfNextDay(date)
    /**
     * Only pickupDuration is exposed as the item's milliseconds, and the other counters are
     * reachable only through their own fields.
     */
    override val itemMillis: Long
        get() = pickupDuration

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeSerializable(date)
        out.writeLong(pickupDuration)
        out.writeInt(pickupTimes)
        out.writeLong(maxContinuousUse)
        out.writeLong(bestDetox)
        out.writeLong(sleepTime)
        // pickupTimes and checkingEvery are Ints and so use writeInt; reading either with readLong
        // would misalign every later field.
        out.writeInt(checkingEvery)
        out.writeLong(lastPickup)
        out.writeLong(firstPickup)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Daily> = object : Parcelable.Creator<Daily> {
            override fun createFromParcel(parcel: Parcel): Daily {
                return Daily().apply {
                    // Throws if the id was written as null, since the assertion forces a non-null
                    // value for the property.
                    id = parcel.readString()!!
                    date = parcel.readSerializable() as Date
                    pickupDuration = parcel.readLong()
                    pickupTimes = parcel.readInt()
                    maxContinuousUse = parcel.readLong()
                    bestDetox = parcel.readLong()
                    sleepTime = parcel.readLong()
                    checkingEvery = parcel.readInt()
                    lastPickup = parcel.readLong()
                    firstPickup = parcel.readLong()
                }
            }

            override fun newArray(size: Int): Array<Daily?> {
                return arrayOfNulls(size)
            }
        }
    }
}
