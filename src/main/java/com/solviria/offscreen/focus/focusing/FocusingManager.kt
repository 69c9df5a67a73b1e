/*
 * Runs one focus session at a time, from setup to saving the result. setup picks the tag and timer
 * settings. startFocus starts a tick once per second and creates the Focus record. On each tick,
 * updateState checks whether the session is focusing, paused, interrupted or on a break, moves it
 * to the next state, and posts EventBus events for the UI. Every change to focusingData is saved
 * through Clock.saveFocusingData. stop asks for confirmation in a dialog, then saves sessions of
 * at least 30 seconds to Realm and opens their detail page. setup must run before anything that
 * reads tag or timerEvent, because initTag is lateinit.
 */
package com.solviria.offscreen.focus.focusing

import android.text.TextUtils
import com.afollestad.materialdialogs.MaterialDialog
import org.greenrobot.eventbus.EventBus
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.main.MainActivity
import app.core.ActivityLifecycleListener
import app.core.PageManager
import app.core.ResourceUtils
import app.data.Clock
import app.data.DataManager
import app.focus.timer.BreakEvent
import app.focus.timer.BreakFinishEvent
import app.focus.timer.BreakTimeUpdateEvent
import app.focus.timer.CountdownTimerFinishEvent
import app.focus.timer.FocusStartEvent
import app.focus.timer.FocusStopEvent
import timer.FocusingTimeUpdateEvent as FocusTimeUpdateEvent
import app.focus.timer.InterruptEvent
import app.focus.timer.InterruptResumeEvent
import app.focus.timer.InterruptTimeUpdateEvent
import app.focus.timer.PauseFinishEvent
import app.focus.timer.FocusPauseTimeEvent as PauseTimeUpdateEvent
import app.focus.timer.WaitBreakEvent
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import focus.FocusMode
import navigation.FocusDetailNavigator
import app.res2.StringResources
import app.log.Logger
import app.log.DateUtils2
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

class FocusingManager {
    /**
     * Subscription to the one-second tick. Null means no tick is running: startFocus only
     * subscribes when it is null, and stopTimer disposes it and sets it back to null.
     */
    private var timer: Disposable? = null
    /**
     * When set, this replaces initTag.timerEvent in the timerEvent getter. setup and
     * changeTimerEvent set it, and resetData clears it.
     */
    private var newTimerEvent: TimerEvent? = null
    /**
     * The running session, or null when there is none. Almost every method returns early or does
     * nothing when this is null.
     */
    var focusingData: FocusingData? = null
        private set

    /**
     * Set by changeTag. It replaces initTag in tag and tagTitle, but not in timerEvent, which
     * still reads initTag.
     */
    private var newTag: Tag? = null
    /**
     * Assigned only in setup. Reading tag, tagTitle or timerEvent before the first setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initTag: Tag

    /**
     * Clears the previous session's overrides first, then resolves the tag in this order: the
     * given id, then the default tag, then a new Tag(). Passing a non-null focusingData continues
     * that session instead of creating a new one in startFocus.
     */
    fun setup(tagId: String, newTimerEvent: TimerEvent?, focusingData: FocusingData?, realm: Realm) {
        resetData()

        // tag
        var tag = when {
            // An empty id skips the query and goes straight to the default-tag fallback.
            TextUtils.isEmpty(tagId) -> null
            else -> realm.where(Tag::class.java).equalTo("id", tagId).findFirst() as Tag?
        }
        if (tag == null) {
            tag = realm.where(Tag::class.java).equalTo("isDefault", true).findFirst() as Tag?
        }
        if (tag == null) {
            tag = Tag()
        }
        initTag = tag
        Clock.prefs.edit().putString("lastFocusTagId", tag.id).apply()

        // 计时器
        this.newTimerEvent = newTimerEvent
        // timerEvent is the getter here, so when the argument is null the tag's own timer event is
        // what gets stored.
        Clock.prefs.edit().putString("lastTimerEvent", timerEvent.toJsonStr()).apply()

        // 继续专注
        this.focusingData = focusingData
    }

    fun startFocus(skipBreak: Boolean = false) {
        if (timer == null) {
            val curTimeMillis: Long = System.currentTimeMillis()
            // 对齐到下一个整秒后开始，每秒更新一次状态
            val initialDelay = 1000 - curTimeMillis % 1000L
            // Example of the alignment: at 300 ms past a second the first tick comes after 700 ms.
            // observeOn puts updateState, and every dialog and EventBus post it triggers, on the
            // main thread.
            val timer0 = Observable.interval(initialDelay, 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // An error ends the interval after it is logged. timer then stays non-null, so later
            // startFocus calls do not resubscribe.
            timer = timer0.subscribe({ updateState() }, { Logger.logError(it) })
        }

        // A new record starts with start and end both set to now, progress 0, and the goal seconds
        // and type taken from the current timer event.
        if (focusingData == null) {
            val tag = tag
            val date = Date()
            val goalSecondsAndType = timerEvent.getGoalSecondsAndType()
            val f = Focus(
                UUID.randomUUID().toString(),
                DataManager.instance.deviceId,
                tag.id,
                date,
                date,
                goalSecondsAndType.first.toDouble(),
                0.0,
                goalSecondsAndType.second.toString(),
                Clock.focusMode,
            )
            focusingData = FocusingData(f)
        }

        // If the user is already away when focusing begins, the session enters the interrupt state
        // instead of FOCUS.
        if (!isUserFocusing()) {
            // 打断
            interrupt()
        } else {
            focusingData?.startFocus()
            // skipBreak and the automatic end of a break both come through here with true, so
            // listeners get BreakFinishEvent instead of FocusStartEvent.
            if (skipBreak) {
                EventBus.getDefault().post(BreakFinishEvent())
            } else {
                EventBus.getDefault().post(FocusStartEvent())
            }
        }

        updateFocusingDataToDB()
    }

    /**
     * Returns false and leaves the session unchanged once the recorded pauseCount reaches the
     * "pauseCount" preference; for example, with the default of 2 and pauseCount 2 the pause is
     * refused. Normal mode has no limit. With no session it returns true but pauses nothing.
     */
    fun pause(): Boolean {
        val pauseCount = this.focusingData?.pauseCount ?: 0
        val maxPauseCount = Clock.prefs.getInt("pauseCount", 2)
        if (pauseCount >= maxPauseCount && !isNormalMode) {
            return false
        }

        focusingData?.pause()
        updateFocusingDataToDB()
        return true
    }

    /**
     * byInterrupt is true when updateState sees the user come back during an interrupt. It is
     * false for an ordinary pause, and the two cases post different events.
     */
    fun resume(byInterrupt: Boolean) {
        focusingData?.resume()
        updateFocusingDataToDB()

        if (byInterrupt) {
            EventBus.getDefault().post(InterruptResumeEvent())
        } else {
            EventBus.getDefault().post(PauseFinishEvent())
        }
    }

    private fun interrupt() {
        focusingData?.interrupt()
        updateFocusingDataToDB()
        EventBus.getDefault().post(InterruptEvent())
    }

    /**
     * Goes back to focusing through startFocus. The tick keeps running because timer is already
     * non-null.
     */
    fun skipBreak() = startFocus(true)

    /**
     * Does nothing without a pomodoro timer. The +1 counts the round being finished now.
     */
    fun startBreak() {
        val timerEvent = this.timerEvent
        val focusingData = this.focusingData ?: return

        when {
            timerEvent.pomodoroTimer == null -> return

            // 只有处于专注状态，才会开始休息
            focusingData.currentState != FocusingData.Companion.State.FOCUS -> return
        }

        // Example: with pomodoroCount 4 and 3 rounds already finished, (3+1) % 4 == 0, so this
        // break is long.
        val isLongBreak = (focusingData.finishedPomodoroCount + 1) % timerEvent.pomodoroTimer.pomodoroCount == 0
        focusingData.startBreak(isLongBreak)
        updateFocusingDataToDB()

        EventBus.getDefault().post(BreakEvent(isLongBreak))
    }

    /**
     * updateState calls this on every tick after the goal is reached. The timeout flag makes each
     * event post only once per state.
     */
    fun timeout() {
        val focusingData = this.focusingData ?: return

        // 避免重复出发 timeoutEvent
        if (focusingData.timeout) return

        val timerEvent = timerEvent
        when {
            // Pomodoro mode: a timed-out focus round posts WaitBreakEvent, while a timed-out break
            // is only flagged and saved.
            timerEvent.pomodoroTimer != null -> {
                when (focusingData.currentState) {
                    FocusingData.Companion.State.FOCUS -> {
                        focusingData.timeout = true
                        updateFocusingDataToDB()

                        // As in startBreak, the +1 counts the pomodoro that just timed out: when
                        // that count is a multiple of pomodoroCount, the next break is long.
                        val isLongBreak =
                            (focusingData.finishedPomodoroCount + 1) % timerEvent.pomodoroTimer.pomodoroCount == 0
                        EventBus.getDefault().post(WaitBreakEvent(isLongBreak))
                    }

                    FocusingData.Companion.State.SHORT_BREAK, FocusingData.Companion.State.LONG_BREAK -> {
                        focusingData.timeout = true
                        updateFocusingDataToDB()
                    }

                    else -> {}
                }
            }
            // Countdown mode only reacts to FOCUS. A countdown has no break states.
            timerEvent.countdownTimer != null ->
                if (focusingData.currentState == FocusingData.Companion.State.FOCUS) {
                    focusingData.timeout = true
                    updateFocusingDataToDB()

                    EventBus.getDefault().post(CountdownTimerFinishEvent())
                }
            else -> {}
        }
    }

    /**
     * Without force, the dialog depends on progress. Under 30 s the session is given up without
     * saving. Under the goal, a warning names the goal. For example, with a 25-minute goal and 10
     * minutes done, the not-success dialog is shown. At or past the goal the session stops at
     * once.
     */
    fun stop(force: Boolean) {
        if (force) {
            stopFocusingInternal()
        } else {
            val progressMillis = progressMillis
            val durationMillis = durationMillis
            when {
                progressMillis < CANCELABLE_FOCUSING_MILLIS -> showCancelStopDialog()
                progressMillis < durationMillis -> showNotSuccessStopDialog(durationMillis)
                else -> showSuccessStopDialog()
            }
        }
    }

    fun changeFocusMode(mode: FocusMode) {
        // Only the stored record changes. isNormalMode still reads Clock.focusMode, so the pause
        // and interrupt rules are not affected.
        focusingData?.focus?.modeString = mode.toString()
        updateFocusingDataToDB()
    }

    /**
     * Updates the record, the saved last tag, and tag/tagTitle. timerEvent stays on initTag's
     * settings unless changeTimerEvent is also called.
     */
    fun changeTag(tag: Tag) {
        focusingData?.focus?.tagId = tag.id
        updateFocusingDataToDB()
        Clock.prefs.edit().putString("lastFocusTagId", tag.id).apply()
        newTag = tag
    }

    /**
     * Applies the new settings to both the session and its Focus record, so durationMillis and the
     * next save use them.
     */
    fun changeTimerEvent(timerEvent: TimerEvent) {
        focusingData?.let {
            it.setTimerEvent(timerEvent)
            it.focus.setTimerEvent(timerEvent)
        }
        updateFocusingDataToDB()
        Clock.prefs.edit().putString("lastTimerEvent", timerEvent.toJsonStr()).apply()
        newTimerEvent = timerEvent
    }

    /**
     * Copies the total focus time into the Focus record before saving, so the saved record always
     * carries the current progress. With no session it passes null.
     */
    private fun updateFocusingDataToDB() {
        focusingData?.let { it.focus.progressMillis = it.focusTimeMillis }
        Clock.saveFocusingData(focusingData)
    }

    /**
     * Leaves initTag and the timer untouched. The tag chosen in setup stays readable after a stop.
     */
    private fun resetData() {
        newTag = null
        newTimerEvent = null
        focusingData = null
    }

    /**
     * Order matters. The tick is stopped first so updateState cannot run again. The event below is
     * built before resetData, because after it progressMillis reads 0.
     */
    private fun stopFocusingInternal(timeout: Boolean = false) {
        stopTimer()

        focusingData?.let { fd ->
            fd.stop()
            updateFocusingDataToDB()

            // Only sessions with at least 30 s of focus are written to Realm. Shorter ones get the
            // "NOT_SAVE_FOCUS_ID" marker, and no detail page opens for them.
            val focusId =
                if (fd.focus.progressMillis >= CANCELABLE_FOCUSING_MILLIS) {
                    // 专注时间超多指定值，更新数据库
                    fd.focus.end = Date(fd.updateTimeMillis)
                    var realm: Realm? = null
                    try {
                        // The instance is opened and closed here rather than reusing the realm
                        // passed to setup.
                        realm = Realm.getDefaultInstance()
                        realm.beginTransaction()
                        realm.insertOrUpdate(fd.focus)
                        realm.commitTransaction()
                    } finally {
                        if (realm != null && !realm.isClosed) {
                            realm.close()
                        }
                    }
                    fd.focus.id
                } else {
                    "NOT_SAVE_FOCUS_ID"
                }

            // After the user has left the app, the id is kept for later. Otherwise every page
            // except MainActivity is finished and the detail page is started from the page that
            // was on top.
            if (ActivityLifecycleListener.leftApp) {
                // 已离开应用，记录待展示的专注 id
                ActivityLifecycleListener.pendingFocusId = focusId
            } else {
                val topPage = PageManager.getTopPage()
                if (topPage != null) {
                    PageManager.pageStack.forEach {
                        if (it !is MainActivity) {
                            it.finishNoAnim()
                        }
                    }
                    if ("NOT_SAVE_FOCUS_ID" != focusId) {
                        FocusDetailNavigator.start(topPage, fd.focus.id)
                    }
                }
            }
        }

        // successful compares total progress with the goal. timeout is true only when a pause or
        // interrupt ran out in updateState.
        EventBus.getDefault().post(
            FocusStopEvent(
                successful = progressMillis >= durationMillis,
                timeout = timeout
            )
        )

        // 清除保存的专注数据
        Clock.saveFocusingData(null)

        resetData()
    }

    /**
     * Default tags use their compact title, and other tags show emoji then title. For example,
     * emoji and title "Read" give the emoji, a space, then "Read".
     */
    val tagTitle: String
        get() {
            val tag = newTag ?: initTag
            return if (tag.isDefault) {
                tag.compactTitle()
            } else {
                "${tag.emoji} ${tag.title}"
            }
        }

    val tag: Tag
        get() = newTag ?: initTag

    /**
     * Falls back to the settings of the tag resolved in setup.
     */
    val timerEvent: TimerEvent
        get() = newTimerEvent ?: initTag.timerEvent

    val pauseTimeMillis: Long
        get() = focusingData?.pauseTimeMillis ?: 0

    val interruptTimeMillis: Long
        get() = focusingData?.interruptTimeMillis ?: 0

    /**
     * 获取当前专注时间ms
     */
    private val currentSessionProgressMillis: Long
        get() = focusingData?.currentFocusTimeMillis ?: 0

    /**
     * 获取当前专注进度（单位：ms）
     */
    val progressMillis: Long
        get() = focusingData?.focusTimeMillis ?: 0

    /**
     * 当前休息时间（单位：ms）
     */
    private val breakTimeMillis: Long
        get() = focusingData?.breakTimeMillis ?: 0

    /**
     * 0 with no session or no pomodoro timer. Otherwise it is the break length for the current
     * break minus the break time so far. For example, 300000 − 120000 = 180000. It goes negative
     * once the break overruns.
     */
    val breakTimeLeftMillis: Long
        get() = when {
            focusingData == null -> 0
            timerEvent.pomodoroTimer == null -> 0
            else -> when {
                focusingData!!.isLongBreak() -> timerEvent.pomodoroTimer!!.longBreakDuration
                else -> timerEvent.pomodoroTimer!!.shortBreakDuration
            } - breakTimeMillis
        }

    /**
     * For example, a goal of 1500 seconds gives 1,500,000 ms.
     */
    val durationMillis: Long
        get() = TimeUnit.SECONDS.toMillis(timerEvent.getGoalSecondsAndType().first.toLong())

    private val isNormalMode
        get() = Clock.focusMode == "normal"

    /**
     * 用户是否在使用屏幕（正在专注）
     */
    private fun isUserFocusing(): Boolean {
        // 普通模式直接忽略中断检测
        if (isNormalMode) return true

        // 熄屏，说明用户未使用手机，不算中段专注
        if (!DataManager.instance.screenOn) return true

        // Checks run top to bottom, and the first match decides. Being inside this app, or never
        // having left it, counts as focusing even when no package name can be read.
        val topAppPackageName = Logger.getTopPackageName()
        return when {
            // 在本应用内强制计入专注时间
            topAppPackageName == PageManager.application.packageName -> true

            // 未离开过 APP
            !ActivityLifecycleListener.leftApp -> true

            // 获取不到前台应用的包名
            TextUtils.isEmpty(topAppPackageName) -> false

            // Packages from Logger's allowed list pass without a database query.
            Logger.getAllowedPackages().contains(topAppPackageName) -> true

            // 查询该应用是否在专注白名单中
            else -> {
                // The whitelist is queried through a new Realm instance on each call, which can be
                // every tick while the user is in another app.
                var realm: Realm? = null
                try {
                    realm = Realm.getDefaultInstance()
                    val app = realm.where(App::class.java)
                        .equalTo("packageName", topAppPackageName)
                        .equalTo("focusWhiteList", true)
                        .count()
                    app > 0
                } finally {
                    if (realm != null && !realm.isClosed) {
                        realm.close()
                    }
                }
            }
        }
    }

    /**
     * Runs once per tick. A pause or interrupt takes priority over currentState, so focus and
     * break time are not checked while either is active.
     */
    private fun updateState() {
        if (focusingData == null) return

        when {
            focusingData!!.pauseState != null -> when (focusingData!!.pauseState) {

                // 暂停
                FocusingData.Companion.PauseState.PAUSE -> {
                    // In normal mode a pause has no time limit and posts no update, so it lasts
                    // until resume.
                    if (isNormalMode) return

                    // Example: a pauseDuration of 60000 ms and 60000 ms already paused leave 0 ms,
                    // so the session stops with timeout = true.
                    val maxPauseMillis = Clock.pauseDuration
                    val pauseTimeMillis = pauseTimeMillis
                    val restMillis = maxPauseMillis - pauseTimeMillis
                    EventBus.getDefault().post(PauseTimeUpdateEvent())
                    Logger.log(TAG, "updateState, pause for $pauseTimeMillis")
                    if (restMillis <= 0) {
                        // 暂停时间用完
                        stopFocusingInternal(timeout = true)
                    }
                }

                // 打断
                FocusingData.Companion.PauseState.INTERRUPT -> when {
                    // An interrupt ends by itself as soon as the user is back in an allowed app or
                    // the screen is off.
                    isNormalMode || isUserFocusing() -> resume(byInterrupt = true)
                    else -> {
                        // With the 20 s limit, 20000 ms away leaves 0 ms, and the session stops as
                        // timed out.
                        val maxInterruptTimeMillis = INTERRUPT_MAX_MILLIS
                        val interruptTimeMillis = interruptTimeMillis
                        val restMillis = maxInterruptTimeMillis - interruptTimeMillis
                        EventBus.getDefault().post(InterruptTimeUpdateEvent())
                        Logger.log(TAG, "updateState, interrupt for $interruptTimeMillis")
                        if (restMillis <= 0) {
                            // 打断时间用完
                            stopFocusingInternal(timeout = true)
                        }
                    }
                }
                else -> {}
            }
            else -> when (focusingData!!.currentState) {

                // 专注
                FocusingData.Companion.State.FOCUS -> when {
                    isNormalMode || isUserFocusing() -> {
                        val timerEvent = timerEvent
                        val durationMillis = durationMillis
                        EventBus.getDefault().post(FocusTimeUpdateEvent())

                        when {
                            timerEvent.pomodoroTimer != null -> {
                                // Pomodoro rounds are measured by the current round's time, not
                                // the total. Each round can then reach the goal again.
                                val focusingTime = currentSessionProgressMillis
                                Logger.log(TAG, "updateState, focus for $focusingTime")
                                if (durationMillis - focusingTime <= 0) {
                                    // timeout sets the flag that stops later ticks from reposting
                                    // while the user decides.
                                    if (timerEvent.pomodoroTimer.autoBreak) {
                                        // 自动开始休息
                                        startBreak()
                                    } else {
                                        // 专注超时
                                        timeout()
                                    }
                                }
                            }
                            timerEvent.countdownTimer != null -> {
                                // A countdown is measured against the total progress of the
                                // session.
                                val focusingTime = progressMillis
                                Logger.log(TAG, "updateState, focus for $focusingTime")
                                if (durationMillis <= focusingTime) {
                                    // 专注超时
                                    timeout()
                                }
                            }
                            else -> Logger.log(TAG, "updateState, focus for $progressMillis")
                        }
                    }
                    // 进入打断
                    else -> interrupt()
                }

                // 休息
                FocusingData.Companion.State.SHORT_BREAK, FocusingData.Companion.State.LONG_BREAK -> {
                    val timerEvent = timerEvent
                    val breakTimeMillis = breakTimeMillis
                    EventBus.getDefault().post(BreakTimeUpdateEvent())
                    Logger.log(TAG, "updateState, break for $breakTimeMillis")
                    if (timerEvent.pomodoroTimer != null) {
                        val maxBreakTimeMillis = when {
                            focusingData!!.isLongBreak() ->
                                timerEvent.pomodoroTimer.longBreakDuration
                            else -> timerEvent.pomodoroTimer.shortBreakDuration
                        }
                        // When autoBreak is on, the end of a break also starts the next focus
                        // round through startFocus(true).
                        if (maxBreakTimeMillis <= breakTimeMillis) {
                            // 休息超时
                            if (timerEvent.pomodoroTimer.autoBreak) {
                                // 自动开始专注
                                startFocus(true)
                            } else {
                                timeout()
                            }
                        }
                    }
                }

                // 默认
                FocusingData.Companion.State.IDLE -> Logger.log(TAG, "updateState, idle")
            }
        }
    }

    private fun stopTimer() {
        // Dispose first, then set to null. The next startFocus can then create a fresh tick.
        timer?.dispose()
        timer = null
    }

    /**
     * Ends the session without saving to Realm, posting FocusStopEvent or clearing the saved data.
     */
    fun destroy() {
        stopTimer()
        resetData()
    }

    companion object {
        private const val TAG = "FocusingManger"

        /**
         * One threshold serves two purposes: it is the minimum session length that is saved to
         * Realm, and the limit under which stop offers the give-up dialog.
         */
        private val CANCELABLE_FOCUSING_MILLIS = TimeUnit.SECONDS.toMillis(30)
        /**
         * Longest time the user may stay in a non-allowed app before the session is stopped as
         * timed out.
         */
        val INTERRUPT_MAX_MILLIS = TimeUnit.SECONDS.toMillis(20)

        /**
         * One shared manager for the whole process, created by the holder object below.
         */
        val instance: FocusingManager = FocusingManagerHolder.instance
    }

    object FocusingManagerHolder {
        val instance = FocusingManager()
    }

    private fun showCancelStopDialog() {
        // Needs a page on top. The !! throws when PageManager has none.
        MaterialDialog(PageManager.getTopPage()!!).apply {
            title(StringResources.alert)
            message(
                text = ResourceUtils.getFormattedString(
                    StringResources.focusing_cancel_stop_msg,
                    DateUtils2.formatDuration(CANCELABLE_FOCUSING_MILLIS, detailed = true)
                )
            )
            negativeButton(StringResources.focusing_keep_focus)
            // Giving up stops and clears the session. The negative button only closes the dialog,
            // and the tick keeps running.
            positiveButton(StringResources.give_up) { stopFocusingInternal() }

            show()
        }
    }

    private fun showNotSuccessStopDialog(duration: Long) {
        MaterialDialog(PageManager.getTopPage()!!).apply {
            title(StringResources.alert)
            message(
                text = ResourceUtils.getFormattedString(
                    StringResources.focusing_not_success_stop_msg,
                    DateUtils2.formatDuration(duration)
                )
            )
            negativeButton(StringResources.focusing_keep_focus)
            // Same give-up path as the cancel dialog. Progress here is at least 30 s, so the
            // session is saved to Realm.
            positiveButton(StringResources.give_up) { stopFocusingInternal() }

            show()
        }
    }

    private fun showSuccessStopDialog() {
        // The goal has been reached, so the session stops with no confirmation.
        stopFocusingInternal()
    }
}
