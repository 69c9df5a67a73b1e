/*
 * Stores one recorded span of an app's use in Realm and exposes it to date-based statistics
 * through the item interface, keyed by package name with the stored start, end and duration. It
 * can also travel in a Parcel, where writeToParcel and CREATOR.createFromParcel must handle the
 * same six fields in the same order.
 */
package com.solviria.offscreen.data.db.module

import android.os.Parcel
import android.os.Parcelable
import com.solviria.offscreen.newStatistic.IHasDateStatisticItemData
import io.realm.RealmObject
import java.util.Date

open class AppUsage (
    var id: String = "",
    var packageName: String = "", // 例:"com.example.myapplication"
    var start: Date = Date(),
    var end: Date = Date(),
    var durationMillis: Long = 0, // 使用时长(毫秒)
    var endFromUsage: Boolean = true
): RealmObject(), IHasDateStatisticItemData {

    override val typeIdentity: String
        get() = packageName

    override val itemStart: Date
        get() = start

    override val itemEnd: Date
        get() = end

    /**
     * Returns the stored duration, not end minus start, so the two values can differ.
     */
    override val itemMillis: Long
        get() = durationMillis

    override fun toString(): String {
        return "packageName:$packageName,start=${start.toLocaleString()},end=${end.toLocaleString()}"
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(packageName)
        out.writeSerializable(start)
        out.writeSerializable(end)
        out.writeLong(durationMillis)
        // The boolean is written as 1 or 0, and the reader treats only 1 as true.
        out.writeInt(if (endFromUsage) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppUsage> = object : Parcelable.Creator<AppUsage> {
            override fun createFromParcel(parcel: Parcel): AppUsage {
                return AppUsage().apply {
                    // The non-null assertion throws if a null string was written at this position.
                    id = parcel.readString()!!
                    packageName = parcel.readString()!!
                    start = parcel.readSerializable() as Date
                    end = parcel.readSerializable() as Date
                    durationMillis = parcel.readLong()
                    endFromUsage = parcel.readInt() == 1
                }
            }

            override fun newArray(size: Int): Array<AppUsage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
