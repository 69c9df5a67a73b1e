/*
 * Stores one focus session as a Realm record: start and end dates, the owning tag's id, and goal
 * and progress kept as seconds in Double fields. The millis properties convert those seconds on
 * every read or write. The statistic item overrides expose progress time, dates and tag id to the
 * statistics code. setTimerEvent fills goal and type from a TimerEvent, and writeToParcel and
 * CREATOR must keep the same field order.
 */
package com.solviria.offscreen.data.db.module

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.newStatistic.IHasDateStatisticItemData
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.concurrent.TimeUnit

open class Focus(
    id: String = "",
    deviceId: String = "",
    tagId: String = "",
    start: Date = Date(),
    end: Date = Date(),
    goal: Double = 0.0,
    progress: Double = 0.0,
    typeString: String = "",
    modeString: String = "",
) : RealmObject(), Parcelable, IHasDateStatisticItemData {
    @PrimaryKey var id: String = id

    var deviceId: String = deviceId

    var tagId: String = tagId

    var start: Date = start

    var end: Date = end

    var goal: Double = goal

    /**
     * Fractional seconds are dropped before conversion, so a goal of 90.7 becomes 90 seconds and
     * then 90000 ms.
     */
    val goalMillis: Long
        get() = TimeUnit.SECONDS.toMillis(goal.toLong())

    var progress: Double = progress

    var progressMillis: Long
        get() = TimeUnit.SECONDS.toMillis(progress.toLong())
        set(value) {
            // Only whole seconds are kept: setting 1500 ms stores 1.0, so the 500 ms remainder is
            // lost.
            progress = TimeUnit.MILLISECONDS.toSeconds(value).toDouble()
        }

    var typeString: String = typeString

    var modeString: String = modeString

    /**
     * 是否是手动添加的专注, 针对专注类型为空来判断
     */
    val isManualAdd: Boolean
        get() = TextUtils.isEmpty(typeString)

    /** 判断是否超过goal */
    val isSuccess: Boolean
        get() = progress >= goal

    /**
     * Statistics read the recorded progress time here, not the span between start and end.
     */
    override val itemMillis: Long
        get() = progressMillis

    override val itemStart: Date
        get() = start

    override val itemEnd: Date
        get() = end

    override val typeIdentity: String
        get() = tagId

    /**
     * The pair's first element becomes goal in seconds, and its second element's string form
     * becomes typeString; progress is left unchanged.
     */
    fun setTimerEvent(timerEvent: TimerEvent) {
        val goalInfo = timerEvent.getGoalSecondsAndType()
        goal = goalInfo.first.toDouble()
        typeString = goalInfo.second.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(deviceId)
        out.writeString(tagId)
        out.writeSerializable(start)
        out.writeSerializable(end)
        out.writeDouble(goal)
        out.writeDouble(progress)
        out.writeString(typeString)
        out.writeString(modeString)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Focus> = object : Parcelable.Creator<Focus> {
            // Reads the values in exactly the order writeToParcel wrote them, so any change to one
            // side must be made to the other.
            override fun createFromParcel(parcel: Parcel) = Focus(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readSerializable() as java.util.Date, parcel.readSerializable() as java.util.Date, parcel.readDouble(), parcel.readDouble(), parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Focus>(size)
        }
    }
}
