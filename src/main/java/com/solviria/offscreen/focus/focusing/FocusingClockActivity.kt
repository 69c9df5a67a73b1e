/*
 * Shows a full-screen flip clock that each second displays either the time of day or the focus
 * timer, with the other value in a tip line below. onCreateInternal keeps the screen on and builds
 * the CoverView binding by hand. It then starts a one-second Rx interval that calls updateTips and
 * updateClockView on the main thread, and a looping fade on the two separator views. The
 * companion's applyClockLayout sizes the hour, minute and second FlipClockViews from the
 * flipClockShowSeconds preference. Timer values are read from FocusingManager.instance. The
 * interval is disposed in onDestroy, and the fade is cancelled in onDetachedFromWindow.
 */
package com.solviria.offscreen.focus.focusing

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import binding.CoverView
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FlipClockView
import app.core.ResourceUtils
import model.FocusTypeInfo
import focustype.FocusTypeRegistry
import app.data.Clock
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.log.DateUtils2
import app.log.Logger
import app.log.ViewUtils
import app.timer.ui.LayoutCallback
import java.util.Calendar
import java.util.concurrent.TimeUnit

class FocusingClockActivity : BaseActivity() {

    /**
     * False until the first updateClockView pass ends; it keeps that first pass from animating, so
     * the starting digits are set directly.
     */
    private var hasInitClockData = false
    /**
     * Subscription to the once-a-second interval, kept so onDestroy can dispose it.
     */
    private var timerSubscription: Disposable? = null
    /**
     * Fade animator for the separators; null when not running, which is what startSecondAnimator
     * checks so it never starts a second copy.
     */
    private var secondAnimator: AnimatorSet? = null
    /**
     * Assigned in onCreateInternal before initView, the timer and the animator, which all read it.
     */
    private lateinit var binding: CoverView

    companion object {
        private const val NO_SECOND_ITEM_WIDTH_RATIO = .32f // 没有秒针的时候每一个 FlipClockView 的宽度比例
        /**
         * Fraction of the clock layout width given to each item when seconds are shown; three
         * items take 0.729 of the width, against 0.64 for two items at 0.32 without seconds.
         */
        private const val HAS_SECOND_ITEM_WIDTH_RATIO = .243f

        /**
         * No extras are passed, so the activity reads all its data from preferences and
         * FocusingManager.
         */
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, FocusingClockActivity::class.java))
        }

        /**
         * Shows or hides the second clock and the separators, then gives each item the same
         * percent width, gap and style; text size is derived from the layout's current width, so a
         * width of 0 gives a text size of 0.
         */
        fun applyClockLayout(binding: CoverView) {
            var gap = ResourceUtils.getDimensionPixelSize2(DimenIds.focus_clock_time_gap)
            // With false as the default, a missing key shows only hours and minutes.
            val showSeconds = Clock.prefs.getBoolean("flipClockShowSeconds", false)
            var separatorVisibility = View.GONE
            val widthRatio: Float
            if (showSeconds) {
                binding.secondClock.visibility = View.VISIBLE
                widthRatio = HAS_SECOND_ITEM_WIDTH_RATIO
            } else {
                // Without seconds, the two remaining items use the bigger gap and the separators
                // between them are shown.
                gap = ResourceUtils.getDimensionPixelSize2(DimenIds.focus_clock_time_big_gap)
                binding.secondClock.visibility = View.GONE
                widthRatio = NO_SECOND_ITEM_WIDTH_RATIO
                separatorVisibility = View.VISIBLE
            }
            binding.focusingClockHourSeparatorTop.visibility = separatorVisibility
            binding.focusingClockHourSeparatorBottom.visibility = separatorVisibility
            val firstView = binding.hourClock
            arrayOf(firstView, binding.minuteClock, binding.secondClock).forEach { view ->
                val params = view.layoutParams as ConstraintLayout.LayoutParams
                params.matchConstraintPercentWidth = widthRatio
                // The hour item keeps its own left margin and only the items after it get the gap;
                // the hidden second clock still has its params set.
                if (view != firstView) {
                    params.leftMargin = gap
                }
                view.layoutParams = params
                // Text size is 70 percent of each item's width: a 1000 px layout with seconds
                // gives 1000 × 0.243 × 0.7 = 170.1, truncated to 170 px.
                view.setClockTextSizePixel((binding.focusingClockLayout.width * widthRatio * 0.7).toInt())
                view.setClockTextColor(ResourceUtils.getColor2(ColorRes.focus_clock_hour_text_color))
                view.setClockBackground(ResourceUtils.getDrawable(DrawableRes.focus_clock_item_bkg))
            }
        }
    }

    override fun createPageId(): PageId = PageId(32)

    override fun onCreateInternal(savedInstanceState: Bundle?) {

        // 屏幕保持常亮
        window?.apply {
            val params = attributes
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            attributes = params
        }
        // The binding must exist before initView, startTimer and startSecondAnimator run, since
        // each of them reads it.
        binding = inflateBinding().also { setContentView(it.root) }
        initView()
        startTimer()
        startSecondAnimator()

        // 默认隐藏导航栏，系统栏显示后 4 秒再次隐藏
        setImmersiveMode(window)
        // Each system UI visibility change, such as the user swiping the bars in, posts another
        // immersive-mode call 4000 ms later on the clock layout.
        window.decorView.setOnSystemUiVisibilityChangeListener {
            binding.focusingClockLayout.postDelayed({
                setImmersiveMode(window)
            }, 4000)
        }
    }

    // 查找布局中的必需视图，缺少时抛出异常
    private fun inflateBinding(): CoverView {
        // Looks up each view in turn and records the id being searched before each lookup; the
        // first null ends the run block, and the recorded id names the missing view in the
        // exception below.
        val rootView = layoutInflater.inflate(LayoutRes.activity_focusing_clock, null, false)
        var missingId = ResourceIds.focusing_clock_close
        run {
            val closeButton = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@run
            missingId = ResourceIds.focusing_clock_close_ic
            val closeIcon = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = ResourceIds.focusing_clock_hour
            val hourClock = ViewBindings.findChildViewById<FlipClockView>(rootView, missingId) ?: return@run
            missingId = ResourceIds.focusing_clock_hour_separator_bottom
            val separatorBottom = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run
            missingId = ResourceIds.focusing_clock_hour_separator_top
            val separatorTop = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run
            // The cast assumes the inflated root is a ConstraintLayout; the same object is passed
            // to CoverView twice.
            val layout = rootView as ConstraintLayout
            missingId = ResourceIds.focusing_clock_minute
            val minuteClock = ViewBindings.findChildViewById<FlipClockView>(rootView, missingId) ?: return@run
            missingId = ResourceIds.focusing_clock_second
            val secondClock = ViewBindings.findChildViewById<FlipClockView>(rootView, missingId) ?: return@run
            missingId = ResourceIds.focusing_clock_tips
            val tips = ViewBindings.findChildViewById<CustomTextView>(rootView, missingId) ?: return@run
            // Returning here leaves inflateBinding, so the throw below is reached only when some
            // lookup returned null.
            return CoverView(
                layout,
                closeButton,
                closeIcon,
                hourClock,
                separatorBottom,
                separatorTop,
                layout,
                minuteClock,
                secondClock,
                tips
            )
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    private fun initView() {
        val closeDrawable = ResourcesCompat.getDrawable(resources, DrawableRes.focus_title_bar_cancel, theme)
        val tintColor = ResourcesCompat.getColor(resources, ColorRes.white, theme)
        // mutate gives this drawable its own state, so the white tint does not carry over to other
        // users of the same resource.
        closeDrawable?.mutate()?.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        binding.closeIcon.setImageDrawable(closeDrawable)
        binding.closeButton.setOnClickListener{
            finish()
        }
        ViewUtils.doOnGlobalLayout(binding.focusingClockLayout, LayoutCallback(binding, 1))
    }

    private fun startTimer() {
        // The first tick comes at once and then one comes every second, with the tips updated
        // before the digits; an error is only logged, and it ends the stream.
        timerSubscription = Observable.interval(
            0L,
            1L,
            TimeUnit.SECONDS
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    updateTips()
                    updateClockView()
                },
                { Logger.logError(it) }
            )
    }

    private fun updateClockView() {
        // flipClockType 1 puts the focus timer in the flip digits; any other value, including the
        // default 0, shows the time of day.
        val timeArray: Array<Int> = if (isShowTimer()) {
            getTimerHMSValue()
        } else {
            getTimeHMSValue()
        }
        // Captured before the loop, so the first call sets all digits without animation and every
        // later call can animate.
        val startAnimate = hasInitClockData
        var index = 0
        arrayOf(
            binding.hourClock,
            binding.minuteClock,
            binding.secondClock
        ).run {
            forEach { view ->
                // 如果是 visible 的 item 才进行动画
                if (view.visibility == View.VISIBLE) {
                    if (!startAnimate) {
                        // 第一次不进行动画
                        view.setVisibleValue(DateUtils2.pad2(timeArray[index]))
                    } else {
                        // 更新值时才开始动画
                        if (view.currentValue != timeArray[index]) {
                            // A digit flips only when its value has changed: the new text is set,
                            // then a 700 ms scroll over scrollDistance drives the flip and
                            // postInvalidate redraws it.
                            view.setClockTime(DateUtils2.pad2(timeArray[index]))
                            view.isFlipping = true
                            view.scroller.startScroll(0, 0, 0, view.scrollDistance, 700)
                            view.postInvalidate()
                        }
                    }
                }
                // The index also advances for hidden items, keeping timeArray positions lined up
                // with hour, minute and second.
                index++
            }
        }
        hasInitClockData = true
    }

    private fun updateTips() {
        val tag = FocusingManager.instance.tagTitle
        val timerStateStr = getTimerStatusStr()

        // 提示中显示与翻页时钟相反的时间
        val clockTime = (if (isShowTimer()) {
            getTimeHMSValue()
        } else {
            getTimerHMSValue()
        }).joinToString(":") { DateUtils2.pad2(it) }

        // Tag, timer status and the other time are joined with a bullet separator.
        binding.tips.text = arrayOf(tag, timerStateStr, clockTime)
            .joinToString(" • ")
    }

    /**
     * 隐藏导航栏并进入沉浸模式
     */
    private fun setImmersiveMode(window: Window) {
        window.decorView.apply {
            // The flags are ORed into the current value, so any flags already set are kept.
            systemUiVisibility =
                systemUiVisibility or (
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    /**
     * 获得逐时逐分逐秒的时间数据值
     */
    private fun getTimeHMSValue(): Array<Int> {
        // HOUR_OF_DAY is on a 24-hour scale, from 0 to 23.
        val calendar = Calendar.getInstance()
        return arrayOf(
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            calendar.get(Calendar.SECOND)
        )
    }

    private fun getTimerHMSValue(): Array<Int> {
        // first is the goal in seconds, and second is the focus type used to choose the branch
        // below.
        val goalSecondsAndType = FocusingManager.instance.timerEvent.getGoalSecondsAndType()
        val goalSeconds = goalSecondsAndType.first
        val goalMillis = java.util.concurrent.TimeUnit.SECONDS.toMillis(goalSeconds.toLong())
        var currentTimeMillis = FocusingManager.instance.progressMillis
        val focusType = goalSecondsAndType.second

        // 统一计算剩余时间
        val leftTimeMillis = when (focusType) {
            FocusTypeInfo.addtime -> currentTimeMillis
            FocusTypeInfo.countdown -> if (currentTimeMillis >= goalMillis) currentTimeMillis else goalMillis - currentTimeMillis
            else /* FocusTypeInfo.pomodoro */ -> {
                // Without focusing data or a pomodoro timer, the elapsed progress is split and
                // returned straight away.
                val focusingData = FocusingManager.instance.focusingData ?: return currentTimeMillis.let { DateUtils2.splitDuration(it) }
                val pomodoroTimer = FocusingManager.instance.timerEvent.pomodoroTimer ?: return currentTimeMillis.let { DateUtils2.splitDuration(it) }
                // In focus, the time left is counted from currentFocusTimeMillis; in a break, from
                // breakTimeMillis against the long or short break length, chosen by isLongBreak.
                when (focusingData.currentState) {
                    FocusingData.Companion.State.FOCUS -> {
                        currentTimeMillis = focusingData.currentFocusTimeMillis
                        pomodoroTimer.duration - currentTimeMillis
                    }
                    FocusingData.Companion.State.SHORT_BREAK, FocusingData.Companion.State.LONG_BREAK -> {
                        currentTimeMillis = focusingData.breakTimeMillis
                        if (focusingData.isLongBreak())
                            pomodoroTimer.longBreakDuration - currentTimeMillis
                        else
                            pomodoroTimer.shortBreakDuration - currentTimeMillis
                    }
                    else -> currentTimeMillis
                }.let { if (it < 0) currentTimeMillis else it } // 剩余时间<0时直接使用已计时的时间
            }
        }

        return DateUtils2.splitDuration(leftTimeMillis)
    }

    private fun isShowTimer(): Boolean {
        val clockType = Clock.prefs
            .getInt("flipClockType", 0)
        return clockType == 1
    }

    private fun getTimerStatusStr(): String {
        // The goal's focus type becomes a string and is resolved to a display name, which is the
        // fallback status.
        val goalStr = FocusingManager.instance.timerEvent.getGoalSecondsAndType().second.toString()
        val focusType = FocusTypeRegistry.getTypeName(goalStr)

        val focusingData = FocusingManager.instance.focusingData ?: return focusType

        // Paused takes priority over every timer state.
        if (focusingData.isPaused()) {
            return ResourceUtils.getString2(StringResources.focusing_clock_paused)
        }

        val timerEvent = FocusingManager.instance.timerEvent
        // Every path in this branch returns, so the countdown check below runs only when there is
        // no pomodoro timer.
        timerEvent.pomodoroTimer?.let { pomodoroTimer ->
            when (focusingData.currentState) {
                FocusingData.Companion.State.FOCUS -> {
                    val currentFocusMillis = focusingData.currentFocusTimeMillis
                    val focusTimeLeft = pomodoroTimer.duration - currentFocusMillis
                    // With a 1500000 ms session and 1500000 ms of focus, 0 is left, so the
                    // completed text is shown instead of the type name.
                    return if (focusTimeLeft > 0) focusType else ResourceUtils.getString2(StringResources.focusing_clock_pomodoro_session_completed)
                }
                FocusingData.Companion.State.SHORT_BREAK, FocusingData.Companion.State.LONG_BREAK -> {
                    return if (focusingData.isLongBreak()) {
                        ResourceUtils.getString2(StringResources.focusing_clock_long_break)
                    } else {
                        ResourceUtils.getString2(StringResources.focusing_clock_short_break)
                    }
                }
                else -> return focusType
            }
        }

        timerEvent.countdownTimer?.let { countdownTimer ->
            when (focusingData.currentState) {
                FocusingData.Companion.State.FOCUS -> {
                    // Countdown measures focusTimeMillis, not the currentFocusTimeMillis used by
                    // the pomodoro branch.
                    val currentFocusMillis = focusingData.focusTimeMillis
                    val focusTimeLeft = countdownTimer.duration - currentFocusMillis
                    // The finished text appears only once no time is left; otherwise control falls
                    // through to the type name.
                    if (focusTimeLeft <= 0) {
                        return ResourceUtils.getString2(StringResources.focusing_clock_countdown_finished)
                    }
                }
                else-> {}
            }
        }

        return focusType
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks, so no update reaches the views after the activity is destroyed.
        timerSubscription?.dispose()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the animator and setting it to null lets a later startSecondAnimator build a
        // new set.
        stopSecondAnimator()
    }

    private fun startSecondAnimator() {
        if (secondAnimator != null) {
            return
        }

        secondAnimator = AnimatorSet().apply {
            playTogether(
                createSecondAlphaAnimator(binding.focusingClockHourSeparatorTop),
                createSecondAlphaAnimator(binding.focusingClockHourSeparatorBottom)
            )
        }
        secondAnimator?.start()
    }

    private fun stopSecondAnimator() {
        secondAnimator?.cancel()
        secondAnimator = null
    }

    private fun createSecondAlphaAnimator(target: View): ObjectAnimator {
        // Each cycle fades from opaque to clear and back over 2000 ms and restarts without end, so
        // the separators blink once every two seconds.
        return ObjectAnimator.ofFloat(target, "alpha", 1f, 0f, 1f).apply {
            duration = 2000
            interpolator = LinearInterpolator()
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
        }
    }

}
