/*
 * Hosts the focus-timer screen: it builds the layout, sends every button tap, the back press and
 * the long-press stop to a FocusingPresenter, and draws whatever that presenter pushes back
 * through the IFocusingView setters. Exactly one of three timer views (add-time, pomodoro or
 * countdown) sits in focusingTimerLayout at a time; each is created on first use, kept in a field
 * and swapped in when its setter is called. An orientation listener opens FocusingClockActivity
 * when the device turns to landscape. Pause and play states are switched with a cross-fade, and
 * the stop tips hide for good after the first long press on the stop button.
 */
package com.solviria.offscreen.focus.focusing

import org.greenrobot.eventbus.EventBus
import mvp.Presenter
import app.settings.AppSettings
import app.core.ActivityLifecycleListener
import app.core.PageManager
import app.focus.timer.ActivityDestroyEvent
import app.focus.view.FocusStopListener
import app.log.Logger
import app.log.TextSpanUtils
import focus.FocusMode
import binding.FocusingActivityBinding
import res.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.hardware.SensorManager
import android.os.Bundle
import android.text.TextUtils
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.focus.chooseTimer.AddTimeTimerView
import com.solviria.offscreen.focus.event.TimerEvent

/**
 * Holds no timer state of its own; the presenter built from the launch extras drives everything,
 * and this class only renders and forwards input.
 */
class FocusingActivity : BaseMvpActivity(), IFocusingView {

    companion object {
        const val EXTRAS_TIMER_EVENT = "timerEvent"
        const val EXTRAS_TAG_ID = "tagId"
        const val EXTRAS_FOCUSING_DATA_JSON = "focusingDataJson"

        /**
         * A null event and a null or empty JSON string are simply not put into the intent, so the
         * presenter reading the extras must cope with them being absent; the tag id is always
         * present.
         */
        fun launch(tagId: String, event: TimerEvent?, focusingDataJson: String? = null, activity: Activity) {
            val intent = Intent(activity, FocusingActivity::class.java).apply {
                putExtra(EXTRAS_TAG_ID, tagId)
                event?.let {
                    putExtra(EXTRAS_TIMER_EVENT, it)
                }
                if (!TextUtils.isEmpty(focusingDataJson)) {
                    putExtra(EXTRAS_FOCUSING_DATA_JSON, focusingDataJson)
                }
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Cached timer views, reused whenever their mode comes back, so a view keeps its own fields
     * while it is detached.
     */
    private var addTimeTimerView: AddTimeTimerView? = null
    private var pomodoroTimerView: PomodoroTimerView? = null
    private var countdownTimerView: CountdownTimerView? = null

    /**
     * Kept so onDestroy can disable the sensor listener.
     */
    private var orientationEventListener: OrientationEventListener? = null

    override fun createPageId(): PageId = PageId(31)

    override fun createPresenter(): Presenter {
        // The presenter gets the same extras bundle that launch filled in.
        return FocusingPresenter(intent.extras)
    }

    /**
     * Back does not finish the activity directly; it goes through the presenter's stop flow, the
     * same as the cancel button.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        getFocusingPresenter().onStopClick()
    }

    private lateinit var binding: FocusingActivityBinding

    override fun onCreateInternal1(bundle: Bundle?) {
        binding = FocusingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The screen stays on for as long as the focusing page is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        observerOrientation()

        // 适配 statusBarHeight
        binding.focusingTitleBar.setPadding(0, Logger.statusBarHeight(), 0, 0)

        // 设置点击事件
        binding.focusingTitleBarCancel.setOnClickListener { getFocusingPresenter().onStopClick() }
        binding.focusingTitleBarTag.setOnClickListener { getFocusingPresenter().clickTagTitle() }
        binding.focusingTitleBarSetting.setOnClickListener { getFocusingPresenter().clickSetting() }

        arrayOf<View>(binding.focusingWhiteNoise, binding.focusingWhiteNoisePlaying).forEach {
            it.setOnClickListener { getFocusingPresenter().clickWhiteNoise() }
        }
        binding.focusingWhiteNoise.setOnClickListener { getFocusingPresenter().clickWhiteNoise() }

        binding.focusingWhiteList.setOnClickListener { getFocusingPresenter().clickWhiteList() }

        binding.focusingMode.setOnClickListener { getFocusingPresenter().clickMode() }
        binding.focusingPause.setOnClickListener { getFocusingPresenter().clickPause() }
        binding.focusingPauseStop.setOnClickListener { getFocusingPresenter().onStopClick() }
        binding.focusingFlipClock.setOnClickListener { getFocusingPresenter().clickClock() }
        binding.focusingResume.setOnClickListener { getFocusingPresenter().clickResume() }

        // Must run after inflation because it reads and changes views in the binding.
        initStopBtn()
    }

    private fun observerOrientation() {
        val orientationEventListener = object : OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            // Remembers the previous reading so the clock page opens only when the device enters
            // landscape, not on every sensor callback while it stays there.
            private var isLandScape = false

            override fun onOrientationChanged(orientation: Int) {
                // Angles are degrees within about 19 of 90 or 270, i.e. landscape. For example 95
                // opens the clock once, and 180 resets the flag; ORIENTATION_UNKNOWN (-1) also
                // lands in the else branch and resets it.
                if ((orientation in 71..109) || (orientation in 251..289)) {
                    // Launches only while this activity is the top page and the user is still in
                    // the app, so a clock page already on top is not opened a second time.
                    if (!isLandScape && PageManager.getTopPage() == this@FocusingActivity && !ActivityLifecycleListener.leftApp) {
                        FocusingClockActivity.launch(this@FocusingActivity)
                    }
                    isLandScape = true
                } else {
                    isLandScape = false
                }
            }
        }
        // On devices without a usable sensor the listener stays disabled and landscape never opens
        // the clock.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        } else {
            orientationEventListener.disable()
        }

        this.orientationEventListener = orientationEventListener
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationEventListener?.disable()
        orientationEventListener = null
        // Announces the teardown on the default EventBus after the listener has been released.
        EventBus.getDefault().post(ActivityDestroyEvent())
    }

    private fun getFocusingPresenter(): FocusingPresenter {
        // The cast holds because createPresenter always returns a FocusingPresenter.
        return presenter as FocusingPresenter
    }

    /**
     * If the view was created earlier, it is reused. If it is not attached, every child of
     * focusingTimerLayout is removed first, which detaches whichever pomodoro or countdown view
     * was showing.
     */
    private fun checkShowAddTimerView() {
        if (addTimeTimerView == null) {
            addTimeTimerView = AddTimeTimerView(this, null).apply {
                setTipsTextColorResId(R.color.home_screen_time_tips_text_color)
                setOnClickListener { getFocusingPresenter().clickSetting() }
            }
        }

        // The parent check makes repeated calls, such as one per timer tick, cheap once the view
        // is attached.
        if (addTimeTimerView?.parent == null) {
            binding.focusingTimerLayout.removeAllViews()
            binding.focusingTimerLayout.addView(addTimeTimerView)
        }
    }

    private fun checkShowPomodoroTimerView() {
        if (pomodoroTimerView == null) {
            pomodoroTimerView = PomodoroTimerView(this).apply {
                setOnClickListener { getFocusingPresenter().clickSetting() }
            }
        }

        if (pomodoroTimerView?.parent == null) {
            binding.focusingTimerLayout.removeAllViews()
            binding.focusingTimerLayout.addView(pomodoroTimerView)
        }
    }

    private fun checkShowCountdownTimerView() {
        if (countdownTimerView == null) {
            countdownTimerView = CountdownTimerView(this).apply {
                setOnClickListener { getFocusingPresenter().clickSetting() }
            }
        }

        if (countdownTimerView?.parent == null) {
            binding.focusingTimerLayout.removeAllViews()
            binding.focusingTimerLayout.addView(countdownTimerView)
        }
    }


    private fun initStopBtn() {
        // Once the preference is true, the tips start hidden on every later launch.
        val hasShowStopTips = AppSettings.prefs.getBoolean("hideFocusingStopTips", false)
        binding.focusingStopTips.visibility = if (hasShowStopTips) View.GONE else View.VISIBLE
        binding.focusingStop.viewListener = (object: FocusStopListener {

            override fun onStartLongClick() {
                if (binding.focusingStop.visibility != View.VISIBLE) return
                // Alpha is exactly 1 only before the first fade starts. The preference write and
                // the fade therefore happen once, and a second long press during or after the fade
                // does nothing here.
                if (binding.focusingStopTips.alpha == 1.0F) {
                    AppSettings.prefs.edit().putBoolean("hideFocusingStopTips", true).apply()
                    val stopTipsAnim = ObjectAnimator.ofFloat(binding.focusingStopTips, "alpha", 1F, 0F)
                    stopTipsAnim.apply {
                        duration = 300L
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                binding.focusingStopTips.visibility = View.GONE
                            }
                        })
                        start()
                    }
                }
            }

            // Completing the long press, not starting it, is what asks the presenter to stop.
            override fun onFinishLongClick() {
                getFocusingPresenter().onLongStopClick()
            }
        })
    }

    /**
     * With showPlayAnim true, the pause layout fades out, the play layout fades in and the timer
     * goes from half to full alpha. With false, the same fades run in reverse and the timer dims
     * to 0.5, all over 400 ms.
     */
    private fun startPauseOrPlayAnim(showPlayAnim: Boolean) {
        val set = AnimatorSet()

        val pauseAnim = ObjectAnimator.ofFloat(binding.focusingPauseLayout, "alpha", if (showPlayAnim) 1F else 0F, if (showPlayAnim) 0F else 1F)
        val playAnim = ObjectAnimator.ofFloat(binding.focusingPlayLayout, "alpha", if (showPlayAnim) 0F else 1F, if (showPlayAnim) 1F else 0F)

        val timerLayoutAnim = ObjectAnimator.ofFloat(
            binding.focusingTimerLayout,
            "alpha",
            if (showPlayAnim) 0.5F else 1F,
            if (showPlayAnim) 1F else 0.5F
        )

        set.playTogether(pauseAnim, playAnim, timerLayoutAnim)
        set.duration = 400L
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!showPlayAnim) {
                    binding.focusingPlayLayout.visibility = View.GONE
                } else {
                    binding.focusingPauseLayout.visibility = View.GONE
                }
            }

            // The incoming layout is made visible at the start so its fade-in can be seen, and the
            // outgoing one is set to GONE only at the end so it no longer takes touches.
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                if (!showPlayAnim) {
                    binding.focusingPauseLayout.visibility = View.VISIBLE
                } else {
                    binding.focusingPlayLayout.visibility = View.VISIBLE
                }
            }
        })
        set.start()

    }

    override fun setCountdownTime(millis: Long) {
        checkShowCountdownTimerView()
        // Attaching the countdown view comes before the assignment, so the value always lands on a
        // view that is on screen.
        countdownTimerView?.timeMillis = millis
    }

    override fun setCountdownTimer(countdownTimer: CountdownTimer) {
        checkShowCountdownTimerView()
        countdownTimerView?.countdownTimer = countdownTimer
    }

    override fun setAddTimerTime(millis: Long) {
        checkShowAddTimerView()
        addTimeTimerView?.setMillis(millis)
    }

    override fun setTagTitle(tagTitle: String) {
        binding.focusingTitleBarTag.text = tagTitle
    }

    override fun setFocusMode(focusMode: FocusMode) {
        // Any mode other than FocusMode.normal shows the strict icon.
        binding.focusingMode.setImageResource(if (focusMode == FocusMode.normal) R.drawable.focusing_normal else R.drawable.focusing_strict)
    }

    override fun setLeftPauseCount(str: String) {
        binding.focusingPauseCount.text = str
    }

    override fun setLeftPauseMillis(str: String) {
        // An empty or null-free empty string hides both the resume time and its tip; text that is
        // present shows both and is then passed to resizeText.
        if (TextUtils.isEmpty(str)) {
            binding.focusingResumeTime.visibility = View.GONE
            binding.focusingResumeTimeTips.visibility = View.GONE
        } else {
            binding.focusingResumeTime.visibility = View.VISIBLE
            binding.focusingResumeTimeTips.visibility = View.VISIBLE
            binding.focusingResumeTime.text = str
            TextSpanUtils.resizeText(binding.focusingResumeTime)
        }
    }

    override fun setShowWhiteNoisePlaying(show: Boolean) {
        if (show) {
            binding.focusingWhiteNoise.visibility = View.GONE
            binding.focusingWhiteNoisePlaying.visibility = View.VISIBLE
        } else {
            binding.focusingWhiteNoise.visibility = View.VISIBLE
            binding.focusingWhiteNoisePlaying.visibility = View.GONE
        }
    }

    override fun setPomodoroFocusingData(pomodoroFocusingData: FocusingData) {
        checkShowPomodoroTimerView()
        // The pomodoro view is attached even when the manager has no pomodoro timer, but in that
        // case it is not given the new data.
        val pomodoroTimer = FocusingManager.instance.timerEvent.pomodoroTimer ?: return
        pomodoroTimerView?.setPomodoroFocusingData(pomodoroTimer, pomodoroFocusingData)
    }

    override fun showPlayLayout() {
        // The visibility check keeps repeated calls from restarting the cross-fade when the play
        // layout is already showing.
        if (binding.focusingPlayLayout.visibility != View.VISIBLE) {
            startPauseOrPlayAnim(true)
        }
    }

    override fun showPauseLayout() {
        if (binding.focusingPauseLayout.visibility != View.VISIBLE) {
            startPauseOrPlayAnim(false)
        }
    }

    override fun showPauseStop(show: Boolean) {
        binding.focusingPauseStop.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Only attaches the add-time view; the time itself arrives later through setAddTimerTime.
     */
    override fun showAddTimer() {
        checkShowAddTimerView()
    }
}
