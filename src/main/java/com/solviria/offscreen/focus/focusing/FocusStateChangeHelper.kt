/*
 * Turns focus-timer events from the EventBus into sounds, vibration, white noise and notify-page
 * posts. init registers the helper and loads four SoundPool samples. Each @Subscribe handler runs
 * on the main thread and reads Clock.prefs flags, all defaulting to true, to decide whether to
 * vibrate or play a sample; most handlers then post a ShowNotifyPageEvent with a page number.
 * White noise is a LoopMediaPlayer chosen from Clock.whiteNoise. destroy unregisters and frees the
 * pool, players and vibrator, and until init runs again the sample ids are null, so the play
 * helpers do nothing.
 */
package com.solviria.offscreen.focus.focusing

import android.app.ActivityManager
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Vibrator
import android.text.TextUtils
import app.core.ActivityLifecycleListener
import app.core.PageManager
import app.data.Clock
import app.data.DataManager
import app.focus.timer.ActivityDestroyEvent
import app.focus.timer.BreakEvent
import app.focus.timer.BreakFinishEvent
import app.focus.timer.BreakTimeUpdateEvent
import app.focus.timer.CountdownTimerFinishEvent
import app.focus.timer.FocusPauseTimeEvent
import app.focus.timer.FocusStartEvent
import app.focus.timer.FocusStopEvent
import app.focus.timer.InterruptEvent
import app.focus.timer.InterruptResumeEvent
import app.focus.timer.InterruptTimeUpdateEvent
import app.focus.timer.PauseFinishEvent
import app.focus.timer.WaitBreakEvent
import app.focus2.ShowNotifyPageEvent
import app.log.Logger
import app.log.LoopMediaPlayer
import app.res2.StringRes
import event.WhiteNoiseUpdateEvent
import app.core.ReenterAppEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.ThreadMode

/**
 * Must get init before it receives events or plays sounds, and destroy when done, because init is
 * the only place that registers it with the EventBus.
 */
class FocusStateChangeHelper(private val context: Context) {

    private var soundPool: SoundPool? = null
    /**
     * Sample ids come from SoundPool.load in init and are reset to null by destroySoundPool; the
     * play helpers skip a null id.
     */
    private var startSoundId: Int? = null
    private var interruptSoundId: Int? = null
    private var finishSoundId: Int? = null
    private var finishShortSoundId: Int? = null
    private var vibrate: Vibrator? = null
    /**
     * Raw resource id of the white noise now playing, or null when none; playWhiteNoise compares
     * against it so an unchanged choice does not restart playback.
     */
    private var currentWhiteNoiseRawId: Int? = null

    private var loopMediaPlayer: LoopMediaPlayer? = null

    /**
     * Fetches the vibrator service lazily and caches it; recycleVibrate clears the cache, so the
     * next access fetches it again.
     */
    private val notNullVibrate: Vibrator
        get() {
            if (vibrate == null) {
                vibrate = PageManager.application.getSystemService("vibrator") as Vibrator
            }
            return vibrate!!
        }

    private fun destroySoundPool() {
        soundPool?.release()
        soundPool = null
        startSoundId = null
        interruptSoundId = null
        finishSoundId = null
        finishShortSoundId = null
    }

    private fun playFinishShortSound() {
        finishShortSoundId?.let {
            playSound(it)
        }
    }

    private fun playFinishSound() {
        finishSoundId?.let {
            playSound(it)
        }
    }

    private fun playInterruptSound() {
        interruptSoundId?.let {
            playSound(it)
        }
    }

    /**
     * Plays only if the ringer is not silent or the playVoiceOnMute preference (default true)
     * allows sound on mute. Arguments are full left and right volume, priority 1, no looping and
     * normal rate.
     */
    private fun playSound(sampleId: Int) {
        val audioManager = PageManager.application.getSystemService("audio") as AudioManager
        val soundOff = audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT
        val soundOffPlayVoice = Clock.prefs.getBoolean("playVoiceOnMute", true)
        if (soundOffPlayVoice || !soundOff) {
            soundPool?.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f)
        }
    }

    private fun playStartSound() {
        startSoundId?.let {
            playSound(it)
        }
    }

    /**
     * The setting "off" maps to no resource; any other value, e.g. "rain", is looked up as raw
     * resource "white_noise_rain" in the app package.
     */
    private fun playWhiteNoise() {
        val noiseId = Clock.whiteNoise
        val rawId = if (noiseId == "off") {
            null
        } else {
            val resName = "white_noise_" + noiseId
            PageManager.resources2.getIdentifier(resName, "raw", PageManager.application.packageName)
        }
        if (currentWhiteNoiseRawId == rawId) {
            return
        }

        // Stops the old players before the new id is stored, because recycleMediaPlayer also
        // clears currentWhiteNoiseRawId.
        recycleMediaPlayer()
        currentWhiteNoiseRawId = rawId

        rawId?.let {
            loopMediaPlayer = LoopMediaPlayer(context, it)
        }
    }

    /**
     * Stops and releases both the current and the next player of the loop and detaches them.
     * Clearing the stored id means a later playWhiteNoise with the same setting starts playback
     * again.
     */
    private fun recycleMediaPlayer() {
        loopMediaPlayer?.let {
            it.currentPlayer?.stop()
            it.currentPlayer?.release()
            it.currentPlayer = null
            it.nextPlayer?.stop()
            it.nextPlayer?.release()
            it.nextPlayer = null
        }
        currentWhiteNoiseRawId = null
    }

    /**
     * Stops white noise and any running vibration, but keeps the SoundPool, so sounds can still
     * play afterwards.
     */
    private fun recycleResource() {
        recycleMediaPlayer()
        recycleVibrate()
    }

    private fun recycleVibrate() {
        vibrate?.cancel()
        vibrate = null
    }

    /**
     * previousIsBreak picks the full finish sound when true and the short one when false. Page 0
     * is always posted, whatever the preferences.
     */
    private fun showBreakNotify(previousIsBreak: Boolean) {
        val clock = Clock
        if (clock.prefs.getBoolean("finishFocusVibrate", true)) {
            vibrateTwice()
        }
        if (clock.prefs.getBoolean("finishFocusVoice", true)) {
            if (previousIsBreak) {
                playFinishSound()
            } else {
                playFinishShortSound()
            }
        }
        showFocusNotifyPage(0)
    }

    // notifyPage selects which notify page state gets shown
    private fun showFocusNotifyPage(notifyPage: Int) {
        EventBus.getDefault().post(ShowNotifyPageEvent(notifyPage))
    }

    private fun vibrateOnce() {
        notNullVibrate.vibrate(VIBRATE_TIME_MILLIS)
    }

    private fun vibrateTwice() {
        // The pattern starts with an off time: wait 500 ms, vibrate 200 ms, 500 ms off, then
        // vibrate 200 ms again. A repeat index of -1 plays it once.
        notNullVibrate.vibrate(longArrayOf(500, 200, VIBRATE_TIME_MILLIS, VIBRATE_GAP_MILLIS), -1)
    }

    /**
     * Unregisters first, so no handler runs against resources that are being released.
     */
    fun destroy() {
        EventBus.getDefault().unregister(this)
        recycleResource()
        destroySoundPool()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingActivityDestroyEvent(event: ActivityDestroyEvent) {
        Logger.log(TAG, "focusingActivityDestroyEvent")
        // Only stops noise and vibration; the sample pool stays loaded for later events.
        recycleResource()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingBreakEvent(event: BreakEvent) {
        Logger.log(TAG, "focusingBreakEvent")
        showBreakNotify(event.previousIsBreak)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingBreakFinishEvent(event: BreakFinishEvent) {
        Logger.log(TAG, "focusingBreakFinishEvent")
        val clock = Clock
        if (clock.prefs.getBoolean("startFocusVibrate", true)) {
            vibrateOnce()
        }
        if (clock.prefs.getBoolean("startFocusVoice", true)) {
            playStartSound()
        }
        showFocusNotifyPage(7)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingBreakTimeUpdateEvent(event: BreakTimeUpdateEvent) {
        Logger.log(TAG, "focusingBreakTimeUpdateEvent")
        val breakLeftTime = FocusingManager.instance.breakTimeLeftMillis
        // With the 20-second check, a tick at 20750 ms left gives 20 == 20 and shows page 1, while
        // 21000 ms gives 21 and shows nothing.
        if (notifyBreakIsAboutToEnd(breakLeftTime) && Clock.prefs.getBoolean("startFocusNotify", true)) {
            showFocusNotifyPage(1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingCountdownTimerFinishEvent(event: CountdownTimerFinishEvent) {
        Logger.log(TAG, "focusingCountdownTimerFinishEvent")
        val clock = Clock
        if (clock.prefs.getBoolean("finishFocusVoice", true)) {
            playFinishSound()
        }
        if (clock.prefs.getBoolean("finishFocusVibrate", true)) {
            vibrateTwice()
        }
        showFocusNotifyPage(6)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingInterruptEvent(event: InterruptEvent) {
        Logger.log(TAG, "focusingInterruptEvent")
        // Sound, vibration and page 2 happen only after the user has left the app; inside the app
        // the event is only logged.
        if (!ActivityLifecycleListener.leftApp) {
            return
        }
        val clock = Clock
        if (clock.prefs.getBoolean("interruptFocusVibrate", true)) {
            vibrateOnce()
        }
        if (clock.prefs.getBoolean("interruptFocusVoice", true)) {
            playInterruptSound()
        }
        showFocusNotifyPage(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingInterruptResumeEvent(event: InterruptResumeEvent) {
        Logger.log(TAG, "focusingInterruptResumeEvent")
        val clock = Clock
        if (clock.prefs.getBoolean("startFocusVibrate", true)) {
            vibrateOnce()
        }
        if (clock.prefs.getBoolean("startFocusVoice", true)) {
            playStartSound()
        }
        // Unlike the other start-type handlers, page 3 here is gated by the startFocusNotify
        // preference.
        if (clock.prefs.getBoolean("startFocusNotify", true)) {
            showFocusNotifyPage(3)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingInterruptTimeUpdateEvent(event: InterruptTimeUpdateEvent) {
        Logger.log(TAG, "focusingInterruptTimeUpdateEvent")
        showFocusNotifyPage(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingPauseFinishEvent(event: PauseFinishEvent) {
        Logger.log(TAG, "focusingPauseFinishEvent")
        val clock = Clock
        if (clock.prefs.getBoolean("startFocusVibrate", true)) {
            vibrateOnce()
        }
        if (clock.prefs.getBoolean("startFocusVoice", true)) {
            playStartSound()
        }
        showFocusNotifyPage(7)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingPauseTimeUpdateEvent(event: FocusPauseTimeEvent) {
        Logger.log(TAG, "focusingPauseFinishEvent")
        val clock = Clock
        // Remaining pause time is the configured pauseDuration minus the pause time already used;
        // e.g. 60000 − 40500 = 19500 ms gives 19, so no page is shown.
        val pauseTime: Long = clock.pauseDuration - FocusingManager.instance.pauseTimeMillis
        if (clock.focusMode == "strict" && notifyPauseIsAboutToEnd(pauseTime)) {
            showFocusNotifyPage(5)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingStartEvent(event: FocusStartEvent) {
        Logger.log(TAG, "focusingStartEvent")
        // Starts or keeps white noise before the start sound, so a change of setting made while
        // idle takes effect when focusing begins.
        playWhiteNoise()
        val clock = Clock
        if (clock.prefs.getBoolean("startFocusVoice", true)) {
            playStartSound()
        }
        if (clock.prefs.getBoolean("startFocusVibrate", true)) {
            vibrateOnce()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingStopEvent(focusStopEvent: FocusStopEvent) {
        Logger.log(TAG, "focusingStopEvent")
        // Releases white noise and vibration first; the finish vibration below then gets a fresh
        // vibrator through notNullVibrate.
        recycleResource()
        // Finish feedback and page 4 need both flags; any other stop posts page 7 instead.
        if (focusStopEvent.finish && focusStopEvent.completeFinish) {
            val clock = Clock
            if (clock.prefs.getBoolean("finishFocusVoice", true)) {
                playFinishSound()
            }
            if (clock.prefs.getBoolean("finishFocusVibrate", true)) {
                vibrateTwice()
            }
            showFocusNotifyPage(4)
        } else {
            showFocusNotifyPage(7)
            // Only when the user is outside the app and the screen is on does it search the
            // running tasks for one whose top activity is from this package.
            if (ActivityLifecycleListener.leftApp && DataManager.instance.screenOn) {
                // Bring the app's task back to the front
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Looks at up to 10 running tasks and moves only the first match to the front.
                val runningTasks = activityManager.getRunningTasks(10)
                for (runningTaskInfo in runningTasks) {
                    if (TextUtils.equals(
                            runningTaskInfo.topActivity?.packageName,
                            context.packageName
                        )
                    ) {
                        activityManager.moveTaskToFront(runningTaskInfo.id, 0)
                        break
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingWaitBreakEvent(event: WaitBreakEvent) {
        Logger.log(TAG, "focusingWaitBreakEvent")
        showBreakNotify(event.previousIsBreak)
    }

    fun init() {
        Logger.log(TAG, "init")
        // The check keeps repeated init calls from registering the same subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Releases any pool from an earlier init before replacing it; the ids loaded below then
        // refer to the new pool.
        soundPool?.release()
        // The pool allows up to 10 sounds at once.
        soundPool = SoundPool(10, 4, 5)
        // Loading is asynchronous and the listener only logs the result, so nothing waits for the
        // samples to finish loading.
        soundPool!!.setOnLoadCompleteListener { _, sampleId, status ->
            Logger.log(TAG, "sampleId:$sampleId,status:$status")
        }
        startSoundId = soundPool?.load(PageManager.application, StringRes.focus_start, 1)
        interruptSoundId = soundPool?.load(PageManager.application, StringRes.focus_interupt, 1)
        finishSoundId = soundPool?.load(PageManager.application, StringRes.focus_finish, 1)
        finishShortSoundId =
            soundPool?.load(PageManager.application, StringRes.focus_finish_short, 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reenterAppEvent(reenterAppEvent: ReenterAppEvent) {
        Logger.log(TAG, "reenterAppEvent")
        if (DataManager.instance.screenOn) {
            showFocusNotifyPage(7)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun whiteNoiseUpdateEvent(event: WhiteNoiseUpdateEvent) {
        Logger.log(TAG, "whiteNoiseUpdateEvent")
        val focusingData = FocusingManager.instance.focusingData
        val state = focusingData?.currentState
        // Plays noise in any state other than IDLE, including when focusingData is null and the
        // state is therefore null.
        if (state !== FocusingData.Companion.State.IDLE) {
            this.playWhiteNoise()
        }
    }

    companion object {
        const val TAG = "FocusNotifyHelper"

        private const val VIBRATE_GAP_MILLIS = 200L
        private const val VIBRATE_TIME_MILLIS = 500L

        /**
         * Integer division truncates both sides to whole seconds, so this is true for any value
         * from 20000 to 20999 ms, e.g. 20999 / 1000 = 20.
         */
        fun notifyBreakIsAboutToEnd(breakTimeMillis: Long): Boolean {
            val timeTag = 1000L
            return breakTimeMillis / timeTag == TimeUnit.SECONDS.toMillis(20L) / timeTag
        }

        /**
         * Uses the same whole-second test as the break check: true only for remaining pause times
         * from 20000 to 20999 ms.
         */
        fun notifyPauseIsAboutToEnd(pauseTimeMillis: Long): Boolean {
            val timeTag = 1000L
            return pauseTimeMillis / timeTag == TimeUnit.SECONDS.toMillis(20L) / timeTag
        }
    }
}
