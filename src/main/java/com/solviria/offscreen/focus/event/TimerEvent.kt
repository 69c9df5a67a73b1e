/*
 * Carries the timer a focus session was started with: a pomodoro timer, a countdown timer, or
 * neither, plus an add-time flag, and can be passed as a Parcelable. writeToParcel and the private
 * Parcel constructor must keep the same field order: a presence int and then the body for each
 * nullable timer, then the flag int. getGoalSecondsAndType turns the event into a goal duration
 * and focus type.
 */
package com.solviria.offscreen.focus.event

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import app.log.JsonUtils

import model.FocusTypeInfo

import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.data.module.PomodoroTimer

import java.util.concurrent.TimeUnit

data class TimerEvent(val pomodoroTimer: PomodoroTimer?, val countdownTimer: CountdownTimer?, val addTimeTimer: Boolean) : Parcelable {



    fun toJsonStr() : String {
        return JsonUtils.toJson2(this)
    }

    // Each nullable timer is preceded by a presence flag (0 = null, 1 = present)
    private constructor(source: Parcel) : this(
        if (source.readInt() == 0){
            null
        }else {
            // Reads the PomodoroTimer body written in writeToParcel, so it must consume exactly
            // those bytes before the next presence flag is read.
            parcelableCreator<PomodoroTimer>().createFromParcel(source)
        },
        if (source.readInt() == 0){
            null
        }else {
            parcelableCreator<CountdownTimer>().createFromParcel(source)
        },
        source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        if (pomodoroTimer == null){
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            pomodoroTimer.writeToParcel(dest, flags)
        }

        if (countdownTimer == null){
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            countdownTimer.writeToParcel(dest, flags)
        }


        dest.writeInt((if (addTimeTimer) 1 else 0))

    }

    companion object {
        /**
         * 5 minutes gives 300.0 seconds, the goal used when neither timer is present.
         */
        private val ADD_TIME_DEFAULT_DURATION_SECONDS = TimeUnit.MINUTES.toSeconds(5).toDouble()
        @JvmField
        val CREATOR: Parcelable.Creator<TimerEvent> = object : Parcelable.Creator<TimerEvent> {
            override fun createFromParcel(source: Parcel): TimerEvent = TimerEvent(source)
            override fun newArray(size: Int): Array<TimerEvent?> = arrayOfNulls(size)
        }

    }

    fun getGoalSecondsAndType(): Pair<Double, FocusTypeInfo> {

        // Pomodoro is checked first, so if both timers are set the countdown is ignored. The
        // fallback branch does not look at addTimeTimer.
        return if (pomodoroTimer != null) {
            Pair(pomodoroTimer.durationSeconds, FocusTypeInfo.pomodoro)
        } else if (countdownTimer != null) {
            Pair(countdownTimer.durationSeconds, FocusTypeInfo.countdown)
        } else {
            Pair(ADD_TIME_DEFAULT_DURATION_SECONDS, FocusTypeInfo.addtime)
        }


    }

}
