/*
 * FocusingData records one focus run as a list of finished sessions, plus at most one ongoing
 * session and at most one pause or interrupt. startFocus and startBreak go through
 * startNewSession, which first folds the ongoing session into the list with finishOngoingSession.
 * pause and interrupt record a PauseSession, and resume moves the ongoing start forward so paused
 * time is never counted. The time getters read a snapshot with the in-flight session appended and
 * never change state. setTimerEvent rebuilds the history from total focus time, and writeToParcel
 * and CREATOR must keep the same field order.
 */
package com.solviria.offscreen.focus.focusing

import android.os.Parcel
import android.os.Parcelable
import app.log.JsonUtils
import app.log.Logger
import com.google.gson.reflect.TypeToken
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.focus.event.TimerEvent
import kotlin.math.max

/**
 * sessions holds only finished sessions and is always replaced with a new list, never changed in
 * place; ongoingSession stores only a start time, and elapsed time is worked out when read.
 */
data class FocusingData(
    val focus: Focus,
    var createTimeMillis: Long = System.currentTimeMillis(),
    var updateTimeMillis: Long = System.currentTimeMillis(),
    var pauseCount: Int = 0,
    var timeout: Boolean = false,
    private var sessions: List<Session> = emptyList(),
    private var ongoingSession: OngoingSession? = null,
    private var pauseSession: PauseSession? = null
) : Parcelable {

    companion object {
        const val TAG = "FocusingData"

        /**
         * progress is elapsed milliseconds for a finished session of this type.
         */
        data class Session(
            val type: State,
            var progress: Long = 0L,
        ): Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(type.name)
                parcel.writeLong(progress)
            }

            companion object {
                @JvmField val CREATOR = object : Parcelable.Creator<Session> {
                    // Fields are read in the order writeToParcel writes them; valueOf throws on an
                    // unknown name, and the !! throws if the string is null.
                    override fun createFromParcel(parcel: Parcel) = Session(
                        type = State.valueOf(parcel.readString()!!),
                        progress = parcel.readLong()
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Session>(size)
                }
            }
        }


        enum class State {
            IDLE,
            FOCUS,
            SHORT_BREAK,
            LONG_BREAK
        }

        enum class PauseState {
            PAUSE,
            INTERRUPT
        }

        /**
         * Elapsed time is not stored; readers subtract startTimeMillis from now or from the pause
         * start.
         */
        data class OngoingSession(
            val type: State,
            var startTimeMillis: Long = System.currentTimeMillis(),
        ): Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(type.name)
                parcel.writeLong(startTimeMillis)
            }

            companion object {
                @JvmField val CREATOR = object : Parcelable.Creator<OngoingSession> {
                    override fun createFromParcel(parcel: Parcel) = OngoingSession(
                        type = State.valueOf(parcel.readString()!!),
                        startTimeMillis = parcel.readLong()
                    )

                    override fun newArray(size: Int) = arrayOfNulls<OngoingSession>(size)
                }
            }
        }

        /**
         * PAUSE and INTERRUPT are stored the same way; only pause() bumps pauseCount, and each
         * kind has its own time getter.
         */
        data class PauseSession(
            val type: PauseState,
            var startTimeMillis: Long = System.currentTimeMillis(),
        ): Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(type.name)
                parcel.writeLong(startTimeMillis)
            }

            companion object {
                @JvmField val CREATOR = object : Parcelable.Creator<PauseSession> {
                    override fun createFromParcel(parcel: Parcel) = PauseSession(
                        type = PauseState.valueOf(parcel.readString()!!),
                        startTimeMillis = parcel.readLong()
                    )

                    override fun newArray(size: Int) = arrayOfNulls<PauseSession>(size)
                }
            }
        }

        @JvmField val CREATOR = object : Parcelable.Creator<FocusingData> {
            // The read order must match writeToParcel exactly: focus, two timestamps, pauseCount,
            // timeout as an int, a session count followed by that many sessions, then a 0/1 flag
            // before each optional session.
            override fun createFromParcel(parcel: Parcel): FocusingData {
                val focus = parcel.readParcelable<Focus>(FocusingData::class.java.classLoader)!!
                val createTimeMillis = parcel.readLong()
                val updateTimeMillis = parcel.readLong()
                val pauseCount = parcel.readInt()
                val timeout = parcel.readInt() != 0
                val sessionCount = parcel.readInt()
                val sessions = ArrayList<Session>(sessionCount).apply {
                    repeat(sessionCount) { add(Session.CREATOR.createFromParcel(parcel)) }
                }
                // A flag of 0 means the optional session was not written, so nothing more is read
                // for it.
                val ongoingSession = if (parcel.readInt() != 0) {
                    OngoingSession.CREATOR.createFromParcel(parcel)
                } else null
                val pauseSession = if (parcel.readInt() != 0) {
                    PauseSession.CREATOR.createFromParcel(parcel)
                } else null
                return FocusingData(focus, createTimeMillis, updateTimeMillis, pauseCount, timeout, sessions, ongoingSession, pauseSession)
            }

            override fun newArray(size: Int) = arrayOfNulls<FocusingData>(size)
        }

        fun createFromJson(json: String?): FocusingData? {
            // The TypeToken gives Gson the full generic type, and the cast is nullable so a null
            // result passes through.
            return JsonUtils.fromJson(json, object : TypeToken<FocusingData>() {}.type) as FocusingData?
        }

        private fun getProgress(list: List<Session>, type: State): Long {
            // The empty check is needed because reduce throws on an empty list; for [FOCUS 100,
            // SHORT 50, FOCUS 30] and FOCUS the result is 130.
            if (list.isEmpty()) return 0L
            return list.map { if (it.type == type) it.progress else 0L }.reduce { acc, item -> acc + item }
        }

        // Sessions from the last one of the given type to the end of the list
        private fun lastNSessions(sessions: List<Session>, type: State): List<Session> {
            // For [FOCUS, SHORT, FOCUS, LONG] with LONG, idx is 3 and the result is [LONG]; if no
            // entry matches, the whole list is returned.
            val idx = sessions.indexOfLast { it.type == type }
            val start = if (idx == -1) 0 else idx
            return sessions.subList(start, sessions.size)
        }
    }

    private fun finishOngoingSession() {
        // updateTimeMillis is refreshed even when there is no ongoing session.
        updateTimeMillis = System.currentTimeMillis()
        ongoingSession?.let { os ->
            val lastSession = sessions.lastOrNull()
            // When paused, the session ends at the pause start, so paused time is left out; max
            // clamps a negative difference to zero.
            val progress = max(0L, (pauseSession?.startTimeMillis ?: System.currentTimeMillis()) - os.startTimeMillis)
            // Same-type runs merge into one entry: last FOCUS 600000 plus an ongoing FOCUS of
            // 120000 gives one FOCUS of 720000.
            sessions = if (lastSession != null && lastSession.type == os.type) {
                val newLast = Session(type = os.type, progress = lastSession.progress + progress)
                sessions.dropLast(1) + newLast
            } else {
                sessions + Session(type = os.type, progress = progress)
            }
            ongoingSession = null
        }
    }

    /**
     * Builds a snapshot without storing it, and unlike finishOngoingSession it appends the ongoing
     * part without merging.
     */
    private fun getSessionsIncludingOngoingSession(): List<Session> {
        return ongoingSession?.let { os ->
            val endTime = pauseSession?.startTimeMillis ?: System.currentTimeMillis()
            val progress = max(0L, endTime - os.startTimeMillis)
            sessions + Session(type = os.type, progress = progress)
        } ?: sessions
    }

    private fun startNewSession(type: State) {
        // Restarting the current type is a no-op, so the start time is kept and timeout is not
        // cleared.
        if (ongoingSession?.type == type) return

        // Must run before ongoingSession is replaced, or the old session's elapsed time would be
        // lost.
        finishOngoingSession()

        val currentTime = System.currentTimeMillis()
        ongoingSession = OngoingSession(type, startTimeMillis = currentTime)
        updateTimeMillis = currentTime
        timeout = false
    }

    fun interrupt() {
        // resume first folds any current pause into the ongoing start, so back-to-back pauses are
        // not counted twice.
        resume()
        pauseSession = PauseSession(PauseState.INTERRUPT)
    }

    val pauseState: PauseState? get() = pauseSession?.type

    fun isFocusing(): Boolean = currentState == State.FOCUS

    fun isInterrupted(): Boolean = pauseSession?.type == PauseState.INTERRUPT

    fun isLongBreak(): Boolean = currentState == State.LONG_BREAK

    fun isPaused(): Boolean = pauseSession?.type == PauseState.PAUSE

    fun pause() {
        resume()
        // Only an explicit pause increases pauseCount.
        pauseCount += 1; pauseSession = PauseSession(PauseState.PAUSE)
    }

    /**
     * With the ongoing start at 1000, a pause at 5000 and resume at 8000, the start becomes 4000,
     * so elapsed at 8000 is still 4000.
     */
    fun resume() {
        pauseSession?.let {
            val startTimeMillis = it.startTimeMillis
            pauseSession = null
            // Shift the ongoing session's start by the paused time
            ongoingSession?.let { os ->
                ongoingSession = OngoingSession(os.type, os.startTimeMillis + (System.currentTimeMillis() - startTimeMillis))
            }
        }
    }

    /**
     * Replaces the history with whole rounds derived from total focus time: duration 1500000,
     * pomodoroCount 4 and 3200000 focused give 2 rounds, so F, SHORT, F, SHORT, with 200000 left
     * in the ongoing focus.
     */
    fun setTimerEvent(timerEvent: TimerEvent) {
        val totalFocusTime = focusTimeMillis
        timerEvent.pomodoroTimer?.let { timer ->
            val focus = timer.duration
            val totalRound = timer.pomodoroCount

            // Integer division drops the partial round, which becomes the ongoing session below.
            val completedRound = (totalFocusTime / focus).toInt()
            val newSessions = mutableListOf<Session>()

            if (completedRound > 0) {
                repeat(completedRound) { index ->
                    newSessions.add(Session(State.FOCUS, focus))

                    // With totalRound 4, rounds 4 and 8 get a long break and the others a short
                    // one.
                    val isLongBreak = (index + 1) % totalRound == 0
                    val breakType = if (isLongBreak) State.LONG_BREAK else State.SHORT_BREAK
                    val breakDuration = if (isLongBreak) timer.longBreakDuration else timer.shortBreakDuration
                    // Break entries get the timer's full configured length, not measured time.
                    newSessions.add(Session(breakType, breakDuration))
                }
            }
            sessions = newSessions

            val actualCompletedDuration = completedRound * focus
            val totalCurrentRound = totalFocusTime - actualCompletedDuration
            // The start is backdated by the remainder so that the snapshot, ending at the pause
            // start or now, yields exactly that remainder.
            ongoingSession = OngoingSession(
                type = State.FOCUS,
                startTimeMillis = (pauseSession?.startTimeMillis ?: System.currentTimeMillis()) - totalCurrentRound
            )
        } ?: run {
            // Without a pomodoro timer, all focus time is collapsed into one ongoing FOCUS
            // session.
            sessions = emptyList()
            ongoingSession = OngoingSession(
                type = State.FOCUS,
                startTimeMillis = (pauseSession?.startTimeMillis ?: System.currentTimeMillis()) - totalFocusTime
            )
        }
    }

    fun startBreak(isLongBreak: Boolean) {
        startNewSession(if (isLongBreak) State.LONG_BREAK else State.SHORT_BREAK)
        // Any pause is dropped without resume; if the pause began during focus,
        // finishOngoingSession already ended that focus at the pause start.
        pauseSession = null

    }

    fun startFocus() {
        resume()
        // resume runs first so a paused focus gets its start shifted before startNewSession may
        // keep it.
        startNewSession(State.FOCUS)
        pauseSession = null
    }

    fun stop() {
        // Any pauseSession is left in place; with no ongoing session the state reads as IDLE.
        finishOngoingSession()
        Logger.log(TAG, "stop: $sessions")
    }

    val breakTimeMillis: Long
        get() {
            val currentState = this.currentState
            // Break time is reported only while a break is the ongoing session.
            if (currentState == State.IDLE || currentState == State.FOCUS) return 0L
            val newSession = getSessionsIncludingOngoingSession()
            // Only the latest entry of the current break type is summed, not earlier breaks.
            val breaks = lastNSessions(newSession, currentState)
            return getProgress(breaks, currentState)
        }

    val currentFocusTimeMillis: Long
        get() {
            val currentState = this.currentState
            if (currentState != State.FOCUS) return 0L
            val newSession = getSessionsIncludingOngoingSession()
            // Picks the latest FOCUS entry, which is the ongoing snapshot when focusing.
            val focuses = lastNSessions(newSession, State.FOCUS)
            return getProgress(focuses, State.FOCUS)
        }

    val currentState: State
        get() {
            // IDLE when nothing is ongoing, both before the first start and after stop.
            return ongoingSession?.type ?: State.IDLE
        }

    val finishedPomodoroCount: Int
        get() {
            // Counts finished FOCUS entries only; same-type merging means consecutive focus
            // stretches count once.
            return sessions.filter { it.type == State.FOCUS }.size
        }

    val focusTimeMillis: Long
        get() {
            val newSession = getSessionsIncludingOngoingSession()
            // Sums every focus entry, including the in-flight part.
            return getProgress(newSession, State.FOCUS)
        }

    val interruptTimeMillis: Long
        get() {
            val ps = pauseSession
            // Covers only the current interrupt; the figure resets once resume clears the pause.
            val mills = if (ps != null && ps.type == PauseState.INTERRUPT) {
                val endTime = System.currentTimeMillis()
                val progress = max(0L, endTime - ps.startTimeMillis)
                progress
            } else {
                0L
            }
            return mills
        }


    val pauseTimeMillis: Long
        get() {
            val ps = pauseSession
            // Covers only the current pause; earlier pauses are not added up.
            val mills = if (ps != null && ps.type == PauseState.PAUSE) {
                val endTime = System.currentTimeMillis()
                val progress = max(0L, endTime - ps.startTimeMillis)
                progress
            } else {
                0L
            }
            return mills
        }


    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here defines what CREATOR reads back.
        parcel.writeParcelable(focus, flags)
        parcel.writeLong(createTimeMillis)
        parcel.writeLong(updateTimeMillis)
        parcel.writeInt(pauseCount)
        parcel.writeInt(if (timeout) 1 else 0)
        // The count prefix tells the reader how many sessions follow.
        parcel.writeInt(sessions.size)
        sessions.forEach { it.writeToParcel(parcel, flags) }
        // A 0/1 flag marks whether the optional session follows.
        if (ongoingSession == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ongoingSession!!.writeToParcel(parcel, flags)
        }
        if (pauseSession == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pauseSession!!.writeToParcel(parcel, flags)
        }
    }
}
