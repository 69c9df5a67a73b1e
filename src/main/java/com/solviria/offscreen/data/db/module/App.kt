/*
 * Holds one app's usage rules as a Realm object keyed by package name, and writes it to and
 * rebuilds it from a Parcel. NO_LIMIT_MILLIS (-1) is the default for both the daily limit and the
 * pause, so one sentinel means "none" for each. A pause only counts on the calendar day stored in
 * limitPauseDate. writeToParcel and CREATOR must handle the fields in the same order, or values
 * land in the wrong fields.
 */
package com.solviria.offscreen.data.db.module

import app.core.ResourceUtils
import app.res2.StringResources
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.DateUtils
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.concurrent.TimeUnit

open class App(

    // 原始App名称
    var label: String = "",

    @PrimaryKey var packageName: String = "",

    // 番茄专注只允许使用
    var focusWhiteList: Boolean = false,

    // 始终允许使用
    var alwaysAllowed: Boolean = false,

    // 不记录此App数据
    var notRecord: Boolean = false,

    // 默认无限制
    var limit: Long = NO_LIMIT_MILLIS,

    var limitNotify: String = "",
    var limitPauseMillis: Long = NO_LIMIT_MILLIS,
    var limitPauseDate: Date? = null
) : RealmObject(), INewStatisticTypeItemData {

    /**
     * Copies every field value, and the Date reference is passed on as is rather than cloned.
     */
    constructor(app: App) : this(
        app.label,
        app.packageName,
        app.focusWhiteList,
        app.alwaysAllowed,
        app.notRecord,
        app.limit,
        app.limitNotify,
        app.limitPauseMillis,
        app.limitPauseDate
    )

    val appTodayLimitPauseMillis: Long
        get() {
            // A local copy lets the mutable property be smart-cast to non-null.
            val limitPauseDate = limitPauseDate
            // A pause dated yesterday returns -1. One dated today returns limitPauseMillis.
            return if (limitPauseDate == null || !DateUtils.isToday(limitPauseDate.time)) {
                NO_LIMIT_MILLIS
            } else limitPauseMillis

        }

    override val identity: String
        get() = packageName

    override val typeTitle: String
        get() = label

    val isNoLimit: Boolean
        get() = limit == NO_LIMIT_MILLIS

    fun getNotifyForUI(): String {
        // Empty limitNotify uses the formatted resource text with the label. Otherwise the label
        // and limitNotify are joined with no separator.
        return if (TextUtils.isEmpty(limitNotify)) {
            ResourceUtils.getFormattedString(StringResources.app_usage_cover_title, label)!!
        } else {
            label + limitNotify
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeString(packageName)
        // Booleans are written as 1 or 0 and read back by comparing with 1.
        out.writeInt(if (focusWhiteList) 1 else 0)
        out.writeInt(if (alwaysAllowed) 1 else 0)
        out.writeInt(if (notRecord) 1 else 0)
        out.writeLong(limit)
        out.writeString(limitNotify)
        out.writeLong(limitPauseMillis)
        // May write null, which CREATOR reads back as a null Date.
        out.writeSerializable(limitPauseDate)
    }

    companion object {

        const val NO_LIMIT_MILLIS: Long = -1

        @JvmField
        val PAUSE_TODAY_MILLIS = TimeUnit.DAYS.toMillis(1)

        @JvmField
        val CREATOR: Parcelable.Creator<App> = object : Parcelable.Creator<App> {
            override fun createFromParcel(parcel: Parcel): App {
                // Starts from the defaults and overwrites each field in the order writeToParcel
                // wrote them.
                val app = App()
                // A null string read from the parcel becomes an empty string.
                app.label = parcel.readString() ?: ""
                app.packageName = parcel.readString() ?: ""
                app.focusWhiteList = parcel.readInt() == 1
                app.alwaysAllowed = parcel.readInt() == 1
                app.notRecord = parcel.readInt() == 1
                app.limit = parcel.readLong()
                app.limitNotify = parcel.readString() ?: ""
                app.limitPauseMillis = parcel.readLong()
                app.limitPauseDate = parcel.readSerializable() as Date?
                return app
            }

            override fun newArray(size: Int): Array<App?> = arrayOfNulls(size)
        }
    }
}
