/*
 * Fills a CoverView with a title, an icon, a message and up to two button labels for a numbered
 * cover state, and runs that state's action when the main button is tapped. showState stores the
 * state and builds the content from FocusingManager, AppSettings preferences or Realm, read at
 * call time. States 1 and 5 are built by updateBreakFinished and updatePauseFinished, which the
 * two @Subscribe handlers also call on the main thread; their state guards keep update events from
 * overwriting another state's content. onActionClicked reads the same stored state to dismiss the
 * cover and then start a break, skip a break, resume, stop or leave for the home screen. dismiss
 * finishes the host Activity, or removes the view from the WindowManager when the context is not
 * an Activity.
 */
package app.focus2

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import app.core.PageManager
import app.core.ResourceUtils
import report.ErrorReporter
import android.util.Log
import app.data.Clock
import app.focus.timer.BreakTimeUpdateEvent
import app.focus.timer.FocusPauseTimeEvent
import app.log.DateUtils2
import app.focus.formatDuration
import app.log.Logger
import app.log.SwitchLambda
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.StringResources
import app.settings.AppSettings
import app.alarm.TodayScreenTimeLoader
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.focus.focusing.FocusingManager
import io.realm.Realm
import kotlin.jvm.internal.Ref
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view is what dismiss removes from the WindowManager when the context is not an Activity;
 * coverView only receives the content that each state writes into it.
 */
class CoverNotifyHelper(
    val view: View,
    val context: Context,
    val coverView: CoverView
) {

    /**
     * Last value passed to showState. onActionClicked, dismissIfAllowed and both update methods
     * branch on it. It starts at 0, which is the pomodoro-break state, before any showState call.
     */
    var state = 0

    /**
     * The state is stored before any branch runs, so even an early return leaves it set. A value
     * with no branch, such as 10, stores the state and leaves coverView as it was. 7 dismisses the
     * cover and leaves its content unchanged.
     */
    fun showState(state: Int) {
        this.state = state
        when (state) {
            // Pomodoro break starts
            0 -> {
                // Without a pomodoro timer the method returns and the previous content stays, but
                // state is already 0.
                val pomodoroTimer = FocusingManager.instance.timerEvent.pomodoroTimer ?: return
                // Without focusing data every field is cleared, which gives a blank cover rather
                // than stale text.
                val data = FocusingManager.instance.focusingData ?: run {
                    coverView.notifyTitle = null
                    coverView.msg = null
                    coverView.icon = 0
                    coverView.btn1 = null
                    coverView.btn2 = null
                    return
                }
                val autoBreak = pomodoroTimer.autoBreak

                coverView.notifyTitle = ResourceUtils.getString2(StringResources.focus_cover_notify_pomodoro_start_break_title)
                val focusDuration = DateUtils2.formatDuration(
                    data.focusTimeMillis,
                    false,
                    false,
                    true,
                    6,
                )
                // A long break is due when the finished pomodoros, the one just ended included, are
                // a multiple of pomodoroCount. While a manual break waits, that pomodoro is still
                // the running focus and not yet in finishedPomodoroCount, so it is added. With
                // pomodoroCount 4, the 4th and 8th pomodoros give the long break, the 1st and 5th
                // the short one.
                val breakDuration = DateUtils2.formatDuration(
                    if ((data.finishedPomodoroCount + if (data.isFocusing()) 1 else 0) % pomodoroTimer.pomodoroCount == 0) pomodoroTimer.longBreakDuration else pomodoroTimer.shortBreakDuration,
                    false,
                    false,
                    true,
                    6,
                )
                // In auto-break mode btn1 is null; in manual mode it carries the start-break
                // label, and the message string is chosen the same way.
                coverView.icon = DrawableRes.focus_notify_start_break
                coverView.msg = ResourceUtils.getFormattedString(
                    if (autoBreak) StringResources.focus_cover_notify_pomodoro_auto_break_msg else StringResources.focus_cover_notify_pomodoro_manual_break_msg,
                    focusDuration,
                    breakDuration,
                )
                coverView.btn1 = if (autoBreak) null else ResourceUtils.getString2(StringResources.pomodoro_timer_start_break)
                coverView.btn2 = ResourceUtils.getString2(StringResources.focus_cover_notify_pomodoro_i_know_btn)
            }
            1 -> updateBreakFinished()
            5 -> updatePauseFinished()
            // Focus interrupted by another app
            2 -> {
                coverView.notifyTitle = ResourceUtils.getString2(StringResources.focus_cover_notify_interrupt_title)
                coverView.icon = DrawableRes.focus_notify_interupt
                // Remaining interruption allowance, clamped at zero. If the maximum were 60000 ms
                // and 45000 ms had passed, this gives 15000 ms. If 70000 ms had passed, it gives 0
                // rather than a negative time.
                val restTime = (FocusingManager.INTERRUPT_MAX_MILLIS - FocusingManager.instance.interruptTimeMillis).coerceAtLeast(0L)
                // The name of the foreground package's app appears both in the message and in the
                // label of the second button.
                val appName = Logger.getAppName(Logger.getTopPackageName())
                val aliveTime = DateUtils2.formatDuration(
                    restTime,
                    true,
                    false,
                    true,
                    4,
                )
                // Only the first occurrence of the formatted remaining time in the message is
                // enlarged and coloured.
                setHighlightedMsg(
                    ResourceUtils.getFormattedString(
                        StringResources.focus_cover_notify_interrupt_msg,
                        appName,
                        aliveTime
                    ),
                    aliveTime
                )
                coverView.btn1 = ResourceUtils.getString2(StringResources.focus_cover_notify_continue_to_focus)
                coverView.btn2 = ResourceUtils.getFormattedString(StringResources.focus_cover_notify_interrupt_add_white_list, appName)
            }
            // Focus resumed after an interruption
            3 -> {
                // A progress of 0 selects a separate title and message pair. addTimeTimer selects
                // the counting-up wording, which shows only elapsed time.
                val progress = FocusingManager.instance.progressMillis
                val addTime = FocusingManager.instance.timerEvent.addTimeTimer
                if (progress == 0L) {
                    coverView.notifyTitle = ResourceUtils.getString2(StringResources.focus_cover_notify_interrupt_resume_prg0_title)
                    coverView.msg = if (addTime) {
                        ResourceUtils.getString2(StringResources.focus_cover_notify_interrupt_resume_prg0_add_time)
                    } else {
                        val duration = DateUtils2.formatDuration(FocusingManager.instance.durationMillis, detailed = true)
                        ResourceUtils.getFormattedString(
                            StringResources.focus_cover_notify_interrupt_resume_prg0_countdown,
                            duration
                        )
                    }
                } else {
                    coverView.notifyTitle = ResourceUtils.getString2(StringResources.focus_cover_notify_interrupt_resume_title)
                    coverView.msg = if (addTime) {
                        ResourceUtils.getFormattedString(
                            StringResources.focus_cover_notify_interrupt_resume_add_time,
                            DateUtils2.formatDuration(progress, detailed = true)
                        )
                    } else {
                        // In countdown mode the remaining time is duration minus progress, clamped
                        // at zero. With 25 min and 10 min done it shows 15 min; once progress
                        // passes the duration it shows 0.
                        ResourceUtils.getFormattedString(
                            StringResources.focus_cover_notify_interrupt_resume_countdown,
                            DateUtils2.formatDuration(progress, detailed = true),
                            DateUtils2.formatDuration((FocusingManager.instance.durationMillis - progress).coerceAtLeast(0L), detailed = true)
                        )
                    }
                }
                coverView.btn1 = null
                coverView.btn2 = null
            }
            // Go-to-sleep reminder
            11, 12 -> {
                // States 11 and 12 share the icon, the title and the extra text. 11 reports
                // today's screen time from the loader's second value. 12 reports the reminder
                // clock time and the loader's first value.
                coverView.icon = DrawableRes.go_to_sleep_icon
                coverView.notifyTitle = ResourceUtils.getString2(StringResources.go_to_sleep_title)
                coverView.msg = if (state == 11) {
                    // Extra text by notify type: 0 gentle, 1 aggressive, 2 the user's saved
                    // string. Any other type gives an empty string, and so does a missing saved
                    // string, through custom ?: "".
                    val custom = when (AppSettings.prefs.getInt("nightOwlReminderNotifyType", 0)) {
                        1 -> ResourceUtils.getString2(StringResources.night_owl_reminder_notify_aggresively_content)
                        2 -> AppSettings.prefs.getString("nightOwlReminderNotifyCustom", null)
                        0 -> ResourceUtils.getString2(StringResources.night_owl_reminder_notify_gentle_content)
                        else -> ""
                    }
                    ResourceUtils.getFormattedString(
                        StringResources.night_owl_screen_time_notification_content,
                        DateUtils2.formatDuration(TodayScreenTimeLoader().second),
                        custom ?: ""
                    )
                } else {
                    val custom = when (AppSettings.prefs.getInt("nightOwlReminderNotifyType", 0)) {
                        1 -> ResourceUtils.getString2(StringResources.night_owl_reminder_notify_aggresively_content)
                        2 -> AppSettings.prefs.getString("nightOwlReminderNotifyCustom", null)
                        0 -> ResourceUtils.getString2(StringResources.night_owl_reminder_notify_gentle_content)
                        else -> ""
                    }
                    ResourceUtils.getFormattedString(
                        StringResources.night_owl_reminder_notify_content,
                        DateUtils2.formatTime(Date(DateUtils2.startOfDay(Date()).time + AppSettings.nightOwlReminderTime)),
                        TodayScreenTimeLoader().first.toString(),
                        custom ?: ""
                    )
                }
                coverView.btn1 = ResourceUtils.getString2(StringResources.dialog_ok)
                coverView.btn2 = null
            }
            // 8: daily screen time over limit, 9: app usage over limit
            8, 9 -> {
                coverView.icon = DrawableRes.notify_cover_screen_time
                // Both branches assign appName, limit and duration exactly once, so they can be
                // vals used after the if.
                val appName: String?
                val limit: Long
                val duration: Long
                if (state == 8) {
                    // copyFromRealm returns a detached copy, so pickupDuration can still be read
                    // after the realm closes in finally.
                    val findDaily: (Realm) -> Daily? = { realm ->
                        FindTodayDaily(realm)?.let { realm.copyFromRealm(it) }
                    }
                    var realm: Realm? = null
                    val daily = try {
                        realm = Realm.getDefaultInstance()
                        findDaily(realm)
                    } finally {
                        // If getDefaultInstance throws, realm stays null and nothing is closed.
                        // The exception then leaves showState.
                        if (realm != null && !realm.isClosed) {
                            realm.close()
                        }
                    }
                    appName = ResourceUtils.getString2(StringResources.screen_time_cover_title)
                    limit = AppSettings.screenTimeLimit()
                    // When today has no Daily record, the usage shown is 0.
                    duration = daily?.pickupDuration ?: 0L
                } else {
                    // State 9 looks up the app that is currently in the foreground.
                    val pkg = Logger.getTopPackageName()
                    var app: App? = null
                    var usageDaily: AppUsageDaily? = null
                    // The lambda keeps detached copies of whatever App and AppUsageDaily
                    // LoadAppUsage left in the two refs, so both stay readable after the realm
                    // closes below.
                    val findUsage: (Realm) -> Unit = { realm ->
                        val appRef = Ref.ObjectRef<App?>()
                        val usageRef = Ref.ObjectRef<AppUsageDaily?>()
                        LoadAppUsage(appRef, pkg, usageRef).invoke(realm)
                        app = appRef.element?.let { realm.copyFromRealm(it) }
                        usageDaily = usageRef.element?.let { realm.copyFromRealm(it) }
                    }
                    var realm: Realm? = null
                    try {
                        realm = Realm.getDefaultInstance()
                        findUsage(realm)
                    } finally {
                        if (realm != null && !realm.isClosed) {
                            realm.close()
                        }
                    }
                    // An unknown app gives an empty title and a 0 limit. A missing usage record
                    // gives 0 usage.
                    appName = app?.getNotifyForUI() ?: ""
                    limit = app?.limit ?: 0L
                    duration = usageDaily?.millis ?: 0L
                }
                coverView.notifyTitle = appName
                // The message shows the limit first and the usage second, for both states.
                coverView.msg = ResourceUtils.getFormattedString(
                    StringResources.screen_time_cover_msg,
                    DateUtils2.formatDuration(limit),
                    DateUtils2.formatDuration(duration),
                )
                coverView.btn1 = ResourceUtils.getString2(StringResources.dialog_ok)
                coverView.btn2 = ResourceUtils.getString2(StringResources.app_limit_pause_dialog_title)
            }
            // Countdown finished
            6 -> {
                coverView.notifyTitle = ResourceUtils.getString2(StringResources.focus_cover_notify_countdown_finish_title)
                coverView.icon = DrawableRes.focus_notify_countdown_finish
                // A missing focusing record shows the focus time as 0.
                coverView.msg = ResourceUtils.getFormattedString(
                    StringResources.focus_cover_notify_countdown_finish_msg,
                    DateUtils2.formatDuration(FocusingManager.instance.focusingData?.focusTimeMillis ?: 0L, detailed = true),
                )
                coverView.btn1 = ResourceUtils.getString2(StringResources.focus_cover_notify_countdown_finish_btn)
                coverView.btn2 = ResourceUtils.getString2(StringResources.focus_cover_notify_pomodoro_i_know_btn)
            }
            // Focus finished because the interruption lasted too long
            4 -> {
                coverView.notifyTitle = ResourceUtils.getString2(StringResources.focus_cover_notify_finish_by_interrupt_title)
                // The finish message shows the progress reached when the interruption ended the
                // focus.
                coverView.msg = ResourceUtils.getFormattedString(
                    StringResources.focus_cover_notify_finish_by_interrupt_finish_msg,
                    DateUtils2.formatDuration(FocusingManager.instance.progressMillis, detailed = true)
                )
                coverView.btn1 = ResourceUtils.getString2(StringResources.focus_cover_notify_finish_by_interrupt_btn)
                coverView.btn2 = null
            }
            // State stays 7 after this, so a later onActionClicked does nothing and
            // dismissIfAllowed dismisses again.
            7 -> dismiss()
        }
    }

    /**
     * The guard makes this a no-op when a pause event arrives while another state is on screen.
     */
    fun updatePauseFinished() {
        if (state != 5) {
            return
        }

        val title = ResourceUtils.getString2(StringResources.focus_cover_notify_pause_finish_title)
        coverView.notifyTitle = title
        coverView.icon = DrawableRes.focus_notify_break_finish
        // Difference between Clock.pauseDuration and pauseTimeMillis, clamped at zero. 300000
        // minus 120000 shows 3 min; a negative result shows 0. It is written in short form.
        val overTime = DateUtils2.formatDuration((Clock.pauseDuration - FocusingManager.instance.pauseTimeMillis).coerceAtLeast(0L), abbr = true, detailed = true)
        setHighlightedMsg(
            ResourceUtils.getFormattedString(
                StringResources.focus_cover_notify_pause_finish_msg,
                overTime
            ),
            overTime
        )
        coverView.btn1 = ResourceUtils.getString2(StringResources.focus_cover_notify_continue_to_focus)
        coverView.btn2 = ResourceUtils.getString2(StringResources.focus_cover_notify_pomodoro_i_know_btn)
    }

    /**
     * Applies the same size and colour spans used by states 1, 2 and 5. If the highlight text is
     * not found in the message, the message is set unstyled.
     */
    fun setHighlightedMsg(msg: String, highlight: String) {
        val builder = SpannableStringBuilder(msg)
        val startIndex = msg.indexOf(highlight)
        if (startIndex >= 0) {
            val spans = arrayOf<Any>(
                AbsoluteSizeSpan(ResourceUtils.getDimensionPixelSize2(DimenIds.focus_cover_notify_time_text_size)),
                ForegroundColorSpan(ResourceUtils.getColor2(ColorRes.switch_thumb_color))
            )
            // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start of the range take the
            // style, while text inserted at its end does not.
            spans.forEach { span ->
                builder.setSpan(
                    span,
                    startIndex,
                    startIndex + highlight.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        // The builder itself is assigned, so msg takes styled text and not only plain strings.
        coverView.msg = builder
    }

    /**
     * Every branch dismisses first, then acts on FocusingManager or the task stack. States 3, 7
     * and 10 have no branch, so a click does nothing for them.
     */
    fun onActionClicked() {
        when (state) {
            0 -> {
                dismiss()
                FocusingManager.instance.startBreak()
                // After the state change, the app's own task is raised above whatever covered it.
                bringAppToForeground()
            }
            1 -> {
                dismiss()
                FocusingManager.instance.skipBreak()
                bringAppToForeground()
            }
            2, 4 -> {
                dismiss()
                bringAppToForeground()
            }
            5 -> {
                dismiss()
                FocusingManager.instance.resume(false)
                bringAppToForeground()
            }
            6 -> {
                dismiss()
                FocusingManager.instance.stop(false)
                bringAppToForeground()
            }
            8, 9 -> {
                dismiss()
                // Built before the launch attempt and invoked only when no home activity can be
                // started.
                val fallback = SwitchLambda(this, 16)
                // Send the user to the home screen
                try {
                    // NEW_TASK is required here because the activity may be started from the
                    // application context rather than from an Activity.
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.addCategory(Intent.CATEGORY_HOME)
                    (PageManager.getTopPage() ?: PageManager.application).startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger.logError(e)
                    fallback.invoke()
                }
            }
            11, 12 -> dismiss()
        }
    }

    fun dismiss() {
        // A cover hosted by an Activity is closed by finishing it. Otherwise the view was added to
        // the WindowManager and is removed from it.
        if (context is Activity) {
            context.finish()
        } else {
            try {
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
            } catch (e: IllegalArgumentException) {
                // removeView throws IllegalArgumentException for a view not attached to this
                // window manager. The attached flag is recorded with the message instead of
                // crashing.
                val reporter = ErrorReporter.getInstance()
                val message = "NotifyCoverViewHelper:" + view.isAttachedToWindow
                // The crash reporter's log line, written on its worker thread.
                reporter.core.controller.worker.submit { Log.w("ErrorReporter", message) }
            }
        }
    }

    // States 2, 8 and 9 stay on screen; any other state is dismissed.
    fun dismissIfAllowed(): Boolean {
        // The return value tells the caller whether the cover was actually removed.
        if (state != 2 && state != 8 && state != 9) {
            dismiss()
            return true
        }
        return false
    }

    /**
     * If none of the listed tasks has this package's activity on top, nothing happens.
     */
    private fun bringAppToForeground() {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // At most 10 running tasks are checked, and the first one whose top activity belongs to
        // this package is moved to the front.
        for (task in am.getRunningTasks(10)) {
            if (TextUtils.equals(task.topActivity?.packageName, context.packageName)) {
                am.moveTaskToFront(task.id, 0)
                break
            }
        }
    }

    /**
     * Refreshes state 1 content, including the over-break time, each time a break time update
     * arrives. The same null checks as state 0 clear the cover when the timer or data is missing.
     */
    fun updateBreakFinished() {
        if (state != 1) return

        val data = FocusingManager.instance.focusingData
        val pomodoroTimer = FocusingManager.instance.timerEvent.pomodoroTimer
        if (pomodoroTimer == null || data == null) {
            coverView.notifyTitle = null
            coverView.msg = null
            coverView.icon = 0
            coverView.btn1 = null
            coverView.btn2 = null
            return
        }

        val autoBreak = pomodoroTimer.autoBreak
        coverView.notifyTitle = ResourceUtils.getString2(
            if (autoBreak) StringResources.focus_cover_notify_pomodoro_auto_break_finish_title else StringResources.focus_cover_notify_pomodoro_manual_break_finish_title
        )
        coverView.icon = DrawableRes.focus_notify_break_finish
        val focusDuration = DateUtils2.formatDuration(data.currentFocusTimeMillis, detailed = true)
        val maxFocusDuration = DateUtils2.formatDuration(pomodoroTimer.duration, detailed = true)
        // Unlike state 0, the finished count is used as is. With pomodoroCount 4, counts of 4 or 8
        // select the long break and 5 selects the short one.
        val breakDuration = DateUtils2.formatDuration(if (data.finishedPomodoroCount % pomodoroTimer.pomodoroCount == 0) pomodoroTimer.longBreakDuration else pomodoroTimer.shortBreakDuration, detailed = true)
        // Break length minus breakTimeMillis, clamped at zero. A 300000 ms short break after
        // 240000 ms shows 1 min; past the break length it shows 0.
        val overBreakTime = DateUtils2.formatDuration(((if (data.finishedPomodoroCount % pomodoroTimer.pomodoroCount == 0) pomodoroTimer.longBreakDuration else pomodoroTimer.shortBreakDuration) - data.breakTimeMillis)
                .coerceAtLeast(0L), abbr = true, detailed = true)
        // The auto-break message shows focus time against the pomodoro duration; the manual one
        // shows the break length. Both highlight the over-break time.
        setHighlightedMsg(
            if (autoBreak) {
                ResourceUtils.getFormattedString(
                    StringResources.focus_cover_notify_pomodoro_auto_break_finish_msg,
                    focusDuration,
                    maxFocusDuration,
                    overBreakTime
                )
            } else {
                ResourceUtils.getFormattedString(
                    StringResources.focus_cover_notify_pomodoro_manual_break_finish_msg,
                    breakDuration,
                    overBreakTime
                )
            },
            overBreakTime
        )
        // Both modes get the same two button labels, and onActionClicked skips the break for state
        // 1.
        coverView.btn1 = ResourceUtils.getString2(StringResources.focus_cover_notify_pomodoro_manual_break_finish_btn)
        coverView.btn2 = ResourceUtils.getString2(StringResources.focus_cover_notify_pomodoro_i_know_btn)
    }

    /**
     * Runs on the main thread because it writes to the view. The guard in updateBreakFinished
     * ignores events outside state 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingBreakTimeUpdateEvent(event: BreakTimeUpdateEvent) {
        updateBreakFinished()
    }

    /**
     * Runs on the main thread, and updatePauseFinished ignores events unless state is 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingPauseTimeUpdateEvent(event: FocusPauseTimeEvent) {
        updatePauseFinished()
    }
}
