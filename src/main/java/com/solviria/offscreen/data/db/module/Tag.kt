/*
 * Holds a focus tag as a Realm record whose pomodoro and countdown settings are kept as JSON
 * strings and parsed again on every access. The parsed timers, plus whether typeString equals
 * "addtime", build the TimerEvent for a session. Tags compare and hash by id alone. The statistics
 * interface shows the default tag under a localized title. Parsing first tries the normal timer
 * classes and falls back to the PomodoroTimerWrong and CountdownTimerWrong shapes when that gives
 * a zero duration.
 */
package com.solviria.offscreen.data.db.module

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.solviria.offscreen.R
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import app.log.JsonUtils
import kotlinx.parcelize.Parcelize
import app.core.ResourceUtils
import java.io.Serializable

open class Tag(
    id: String = "",
    title: String = "",
    emoji: String = "",
    isDefault: Boolean = false,
    typeString: String = "",
    pomodoroTimer: String = "",
    countdownTimer: String = "",
    sort: Int = Int.MAX_VALUE
): RealmObject(), Parcelable, INewStatisticTypeItemData, Serializable {

    @PrimaryKey var id: String = id

    var title: String = title

    var emoji: String = emoji

    var sort: Int = sort

    var isDefault: Boolean = isDefault

    var typeString: String = typeString

    var pomodoroTimer: String = pomodoroTimer

    var countdownTimer: String = countdownTimer

    /**
     * An empty string yields null without calling the JSON parser.
     */
    val parsedPomodoroTimer: PomodoroTimer?
        get() = if (TextUtils.isEmpty(pomodoroTimer)) {
            null
        } else {
            parsePomodoroTimerCompat(pomodoroTimer)
        }

    val parsedCountdownTimer: CountdownTimer?
        get() = if (TextUtils.isEmpty(countdownTimer)) {
            null
        } else {
            parseCountdownTimerCompat(countdownTimer)
        }

    /**
     * Built fresh on each read, so changes to the JSON strings or to typeString show up right
     * away.
     */
    val timerEvent: TimerEvent
        get() = TimerEvent(
            parsedPomodoroTimer,
            parsedCountdownTimer,
            TextUtils.equals(
                typeString,
                "addtime"
            )
        )

    /** 用于统计时候展示的标题 */
    fun compactTitle(): String {
        // Default tags ignore their stored title and use the focus_tag_default string resource.
        return if (isDefault) {
            ResourceUtils.getString2(R.string.focus_tag_default)
        } else {
            title
        }
    }

    override val identity: String
        get() = id

    override val typeTitle: String
        get() = compactTitle()

    /**
     * Two Tag instances with the same id are equal even if their title, emoji or timers differ;
     * hashCode hashes only id to match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is Tag) this.id == other.id else false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(emoji)
        // Writes the Boolean as 1 or 0; CREATOR reads any nonzero int back as true.
        out.writeInt(if (isDefault) 1 else 0)
        out.writeString(typeString)
        out.writeString(pomodoroTimer)
        out.writeString(countdownTimer)
        out.writeInt(sort)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = object : Parcelable.Creator<Tag> {
            // Argument order mirrors writeToParcel. This is the constructor parameter order, not
            // the field declaration order, which puts sort before isDefault.
            override fun createFromParcel(parcel: Parcel) = Tag(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, (parcel.readInt() != 0), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Tag>(size)
        }
    }

    /**
     * 历史数据兼容
     */
    private fun parsePomodoroTimerCompat(json: String?): PomodoroTimer? {
        // If the JSON yields null, null?.duration is not 0L, so null is returned with no retry.
        // Only a parsed timer whose duration is exactly 0 triggers the second read as
        // PomodoroTimerWrong.
        val pomodoroTimerFirst = JsonUtils.fromJson(json, object : TypeToken<PomodoroTimer>() {}.type) as PomodoroTimer?
        return if (pomodoroTimerFirst?.duration == 0L) {
            (JsonUtils.fromJson(json, object : TypeToken<PomodoroTimerWrong>() {}.type) as PomodoroTimerWrong?)?.correct()
        } else {
            pomodoroTimerFirst
        }
    }

    private fun parseCountdownTimerCompat(json: String?): CountdownTimer? {
        // Uses the same fallback as the pomodoro parser, reading CountdownTimerWrong when duration
        // comes back as 0.
        val countdownTimerFirst = JsonUtils.fromJson(json, object : TypeToken<CountdownTimer>() {}.type) as CountdownTimer?
        return if (countdownTimerFirst?.duration == 0L) {
            (JsonUtils.fromJson(json, object : TypeToken<CountdownTimerWrong>() {}.type) as CountdownTimerWrong?)?.correct()
        } else {
            countdownTimerFirst
        }
    }

    @Parcelize
    data class PomodoroTimerWrong(
        private val a: Long,
        private val b: Long,
        private val c: Int,
        private val d: Long,
        private val e: Boolean,
    ) : Parcelable {
        /**
         * Passes its fields by position to the PomodoroTimer constructor, so their order must
         * match that constructor's parameters.
         */
        fun correct(): PomodoroTimer = PomodoroTimer(a, b, c, d, e)
    }

    @Parcelize
    data class CountdownTimerWrong(
        private val a: Long,
    ) : Parcelable {
        fun correct(): CountdownTimer = CountdownTimer(a)
    }
}
