/*
 * A compound pomodoro card that inflates its layout, keeps the child views in a binding and shows
 * the progress ring, a time text, a tips line and an action button. setPomodoroFocusingData hands
 * the timer and state to the ring. refreshViews then reads them back from the ring and styles the
 * card for focus or for a break. The button calls FocusingManager to start or skip a break and
 * then refreshes again from the same objects the ring holds.
 */
package com.solviria.offscreen.focus.focusing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.log.DateUtils2
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import androidx.viewbinding.ViewBindings
import binding.PomodoroTimerViewBinding
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.view.CustomTextView
import java.util.concurrent.TimeUnit

class PomodoroTimerView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    ConstraintLayout(context, attr) {
    /**
     * Built by hand in init from views found by id, rather than by a generated inflate call.
     */
    private val binding: PomodoroTimerViewBinding

    init {
        // Inflated with attachToRoot false and then added, so the layout's root ConstraintLayout
        // is this view's only child. The cast at the end of init relies on this.
        val view = LayoutInflater.from(context).inflate(LayoutRes.pomodoro_timer_view, this, false)
        addView(view)
        val btn = view.findRequiredView<CustomTextView>(ResourceIds.pomodoro_timer_view_btn)
        val icon = view.findRequiredView<ImageView>(ResourceIds.pomodoro_timer_view_icon)
        view.findRequiredView<Guideline>(ResourceIds.pomodoro_timer_view_icon_guide_line)
        val progressView =
            view.findRequiredView<PomodoroProgressView>(ResourceIds.pomodoro_timer_view_progress_view)
        val time = view.findRequiredView<CustomTextView>(ResourceIds.pomodoro_timer_view_time)
        val tips = view.findRequiredView<CustomTextView>(ResourceIds.pomodoro_timer_view_tips)
        val topIcon = view.findRequiredView<ImageView>(ResourceIds.pomodoro_timer_view_top_icon)
        view.findRequiredView<Guideline>(ResourceIds.pomodoro_timer_view_top_icon_guide_line)
        binding = PomodoroTimerViewBinding(view as ConstraintLayout, btn, icon, progressView, time, tips, topIcon)
    }

    /**
     * Must be called before the card shows anything. Both values are stored on the progress ring,
     * which redraws, and the texts are filled right after.
     */
    fun setPomodoroFocusingData(pomodoroTimer: PomodoroTimer, pomodoroFocusingData: FocusingData) {
        binding.pomodoroTimerViewProgressView.apply {
            this.pomodoroTimer = pomodoroTimer
            this.pomodoroFocusingData = pomodoroFocusingData
        }
        refreshViews()
    }

    private fun refreshViews() {
        // The progress ring is the only holder of this state, so nothing changes until both values
        // have been set there.
        val timer = binding.pomodoroTimerViewProgressView.pomodoroTimer ?: return
        val data = binding.pomodoroTimerViewProgressView.pomodoroFocusingData ?: return
        // This holds the elapsed focus time. Only the non-timeout branch turns it into remaining
        // time.
        val leftTime = data.currentFocusTimeMillis
        when (data.currentState) {
            FocusingData.Companion.State.FOCUS -> {
                setNormalUI()
                binding.run {
                    // Once focus has timed out, the elapsed time is shown as is and the button
                    // offers to start the break.
                    if (data.timeout) {
                        pomodoroTimerViewTime.text = leftTime.formatTime()
                        pomodoroTimerViewTips.setText(StringResources.countdown_timer_tips_finished)
                        pomodoroTimerViewBtn.run {
                            visibility = View.VISIBLE
                            setText(StringResources.pomodoro_timer_start_break)
                            // Each refresh replaces the previous listener. After startBreak the
                            // card is rebuilt from the data objects the ring still holds.
                            setOnClickListener {
                                FocusingManager.instance.startBreak()
                                refreshViews()
                            }
                        }
                    } else {
                        // Remaining focus time. For example, a 25-minute duration with 10 minutes
                        // elapsed shows 15:00.
                        pomodoroTimerViewTime.text = (timer.duration - leftTime).formatTime()
                        pomodoroTimerViewTips.setText(StringResources.countdown_timer_tips_remaing)
                        // Hidden, because there is no action while focus is still counting down.
                        pomodoroTimerViewBtn.visibility = View.GONE
                    }
                }
            }

            FocusingData.Companion.State.SHORT_BREAK, FocusingData.Companion.State.LONG_BREAK -> {
                setBreakUI()
                binding.run {
                    if (data.timeout) {
                        // After a break has timed out, the break time is shown directly instead of
                        // a countdown.
                        val breakTimeMillis = data.breakTimeMillis
                        pomodoroTimerViewTips.setText(
                            if (data.isLongBreak()) {
                                StringResources.pomodoro_timer_long_break
                            } else {
                                StringResources.pomodoro_timer_short_break
                            }
                        )
                        pomodoroTimerViewTime.text = breakTimeMillis.formatTime()
                    } else {
                        // Remaining break time for the kind of break. For example, a 15-minute
                        // long break with 4 minutes used shows 11:00.
                        val breakLeftTimeMillis = (if (data.isLongBreak()) {
                            timer.longBreakDuration
                        } else {
                            timer.shortBreakDuration
                        }) - data.breakTimeMillis
                        pomodoroTimerViewTips.setText(
                            if (data.isLongBreak()) {
                                StringResources.pomodoro_timer_long_break
                            } else {
                                StringResources.pomodoro_timer_short_break
                            }
                        )
                        pomodoroTimerViewTime.text = breakLeftTimeMillis.formatTime()
                    }
                    // In either break case the button is a skip button.
                    pomodoroTimerViewBtn.visibility = View.VISIBLE
                    pomodoroTimerViewBtn.setText(StringResources.skip)
                    pomodoroTimerViewBtn.setOnClickListener {
                        FocusingManager.instance.skipBreak()
                        refreshViews()
                    }
                }
            }

            else -> {}
        }
    }

    // Formats milliseconds as "minutes:seconds".
    private fun Long.formatTime(): String {
        // toSeconds truncates and minutes never roll over into hours. For example, 90500 ms
        // becomes 90 s, giving minutes 1 and seconds 30, and 3,600,000 ms gives minutes 60.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(this).toInt()
        return DateUtils2.pad2(seconds / 60) + ":" + DateUtils2.pad2(seconds % 60)
    }

    /**
     * Sets every icon, colour and background the focus style also sets, so switching state fully
     * replaces the previous look.
     */
    private fun setBreakUI() {
        binding.run {
            pomodoroTimerViewIcon.setImageResource(DrawableRes.pomodoro_timer_break_icon)
            pomodoroTimerViewTopIcon.setImageResource(DrawableRes.pomodoro_timer_break_top_icon)
            pomodoroTimerViewTime.setTextColorResId(ColorRes.textColorPrimary)
            pomodoroTimerViewTips.setTextColorResId(ColorRes.home_screen_time_tips_text_color)
            pomodoroTimerViewBtn.run {
                setTextColorResId(ColorRes.home_screen_time_tips_text_color)
                setBackgroundResource(DrawableRes.pomodoro_timer_break_btn_bkg)
            }
        }
    }

    /**
     * Counterpart of setBreakUI. It sets the same five views so that returning from a break
     * restores the focus look.
     */
    private fun setNormalUI() {
        binding.run {
            pomodoroTimerViewIcon.setImageResource(DrawableRes.pomodoro_timer_icon)
            pomodoroTimerViewTopIcon.setImageResource(DrawableRes.pomodoro_timer_top_icon)
            pomodoroTimerViewTime.setTextColorResId(ColorRes.white)
            pomodoroTimerViewTips.setTextColorResId(ColorRes.white)
            pomodoroTimerViewBtn.run {
                setTextColorResId(ColorRes.white)
                setBackgroundResource(DrawableRes.pomodoro_timer_btn_bkg)
            }
        }
    }
}

// Finds a required child view, failing with its resource name when it is missing.
private fun <T : View> View.findRequiredView(id: Int): T =
    ViewBindings.findChildViewById(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
