/*
 * A fragment that lets the user pick one of three timer kinds (pomodoro, countdown or add-time),
 * set it up, and read the choice back as a TimerEvent. onCreateView inflates the layout and builds
 * the bindings, throwing with the id of the first required child that is missing. onViewCreated
 * then wires the tabs, step lists and pomodoro minute picker, selects a default tab, and applies
 * any TimerEvent passed in the arguments. selectTimerView pairs the tab views and panel views by
 * index, getTimerEvent turns the selected tab into a TimerEvent, and applyTimerEvent does the
 * reverse. Because binding is set in onCreateView, every other method must run after it.
 */
package com.solviria.offscreen.focus.chooseTimer

import binding.ChooseTimerBinding
import binding.CreateTagBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseFragment
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.itemview.StepFocusSettingItemView
import com.solviria.offscreen.focus.itemview.SwitchFocusSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.EdgeTransparentView
import com.solviria.offscreen.view.titlebar.TitleBarView
import java.util.concurrent.TimeUnit
import app.pro.ProState
import app.listeners.ViewClickListener

class ChooseTimerFragment: BaseFragment() {

    /**
     * Tab headers in the order pomodoro, countdown, add-time; selectTimerView relies on this order
     * matching layoutViewArray index for index.
     */
    lateinit var timerViewArray: Array<View>

    /**
     * Content panel for each tab, kept at the same index as its header in timerViewArray.
     */
    lateinit var layoutViewArray: Array<View>

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ChooseTimerBinding

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        timerViewArray = arrayOf<View>(
            binding.chooseTimerPomodoro as CustomTextView,
            binding.chooseTimerCountDown as CustomTextView,
            binding.chooseTimerAddtime as CustomTextView
        )
        layoutViewArray = arrayOf<View>(
            (binding.pomodoroLayout as CreateTagBinding).root as ScrollView,
            binding.chooseTimerCountDownLayout as CountdownChooseTimeView,
            binding.chooseTimerAddtimeLayout as AddTimeTimerView
        )

        timerViewArray.forEach {
            // Each tab gets its own ViewClickListener instance, built with this fragment.
            it.setOnClickListener(ViewClickListener(this, 6))
        }

        val pomodoroLayout = binding.pomodoroLayout as CreateTagBinding
        val pomodoroDurationView = pomodoroLayout.pomodoroDuration as StepFocusSettingItemView
        val pomodoroShortBreakView = pomodoroLayout.pomodoroShortBreak as StepFocusSettingItemView
        val pomodoroLongBreakView = pomodoroLayout.pomodoroLongBreak as StepFocusSettingItemView
        val pomodoroCountView = pomodoroLayout.pomodoroCount as StepFocusSettingItemView

        // The duration stepper offers 24 values, 5, 10, … 120; the other ranges are 1..10, 3..20
        // and 1..10, and each default passed below (25, 5, 10, 4) lies inside its range.
        val durationMinuteList = (5..120 step 5).toList()
        val shortBreakList = (1..10).toList()
        val longBreakList = (3..20).toList()
        val countList = (1..10).toList()

        pomodoroDurationView.setStepList(25, durationMinuteList)
        pomodoroShortBreakView.setStepList(5, shortBreakList)
        pomodoroLongBreakView.setStepList(10, longBreakList)
        pomodoroCountView.setStepList(4, countList)

        // Moving the duration stepper moves the minute picker to the same value.
        pomodoroDurationView.setOnStepChangeListener { currentValue ->
            (pomodoroLayout.pomodoroChooseTime as PomodoroChooseTimeView).selectMinute(currentValue)
        }

        (pomodoroLayout.pomodoroChooseTime as PomodoroChooseTimeView).setItemSelectListener {
            // A picked minute is written back to the stepper and shown as whole minutes, so
            // picking 30 sets the stepper to 30 and the text to "30:00".
            pomodoroDurationView.value = it
            (pomodoroLayout.pomodoroTime as CustomTextView).text = "$it:00"
        }

        (pomodoroLayout.pomodoroChooseTime as PomodoroChooseTimeView).selectMinute(pomodoroDurationView.value)

        (binding.chooseTimerAddtimeLayout as AddTimeTimerView).setProgressBkgResId(ColorRes.choose_timer_add_time_progress_bkg)

        // performClick fires the tab's click listener as a real tap would, so the default tab
        // depends on ProState.isPro; the arguments below are applied afterwards and can override
        // it.
        if (ProState.isPro) {
            (binding.chooseTimerPomodoro as CustomTextView).performClick()
        } else {
            (binding.chooseTimerCountDown as CustomTextView).performClick()
        }

        // With no arguments the title bar keeps its layout visibility and no event is applied;
        // with arguments but no "showTitleBar" key the bar is shown.
        arguments?.let {
            val showTitleBar = it.getBoolean("showTitleBar", true)
            (binding.chooseTimerTitleBar as TitleBarView).visibility = if (showTitleBar) View.VISIBLE else View.GONE
            // A missing "timerEvent" yields null, which applyTimerEvent ignores.
            applyTimerEvent(it.getParcelable("timerEvent"))
        }
    }

    override fun createPageId(): PageId = PageId(24)

    /**
     * Tabs are checked in the order pomodoro, then countdown; anything else, including no selected
     * tab, produces the add-time event.
     */
    fun getTimerEvent(): TimerEvent {
        return if ((binding.chooseTimerPomodoro as CustomTextView).isSelected) {
            val pomodoroBinding = binding.pomodoroLayout as CreateTagBinding
            val durationView = pomodoroBinding.pomodoroDuration as StepFocusSettingItemView
            val shortBreakView = pomodoroBinding.pomodoroShortBreak as StepFocusSettingItemView
            val longBreakView = pomodoroBinding.pomodoroLongBreak as StepFocusSettingItemView
            val countView = pomodoroBinding.pomodoroCount as StepFocusSettingItemView

            // Stepper minutes become milliseconds, so 25 minutes gives 1,500,000 ms and a 5-minute
            // short break gives 300,000 ms; the count is passed as is.
            TimerEvent(
                PomodoroTimer(
                    duration = TimeUnit.MINUTES.toMillis(durationView.value.toLong()),
                    shortBreakDuration = TimeUnit.MINUTES.toMillis(shortBreakView.value.toLong()),
                    pomodoroCount = countView.value,
                    longBreakDuration = TimeUnit.MINUTES.toMillis(longBreakView.value.toLong()),
                    autoBreak = ((pomodoroBinding.chooseTimerPomodoroAutoBreak as SwitchFocusSettingItemView)
                        .binding.switchView as Switch).isChecked
                ),
                null,
                false
            )
        } else if ((binding.chooseTimerCountDown as CustomTextView).isSelected) {
            // The countdown view builds its own timer object; only the second slot of the event is
            // filled.
            TimerEvent(
                null,
                (binding.chooseTimerCountDownLayout as CountdownChooseTimeView).getCountdownTimer(),
                false
            )
        } else {
            // Neither timer object is set; the third argument true is the only data this event
            // carries.
            TimerEvent(
                null,
                null,
                true
            )
        }
    }

    /**
     * Moves the arrow under the target tab, marks that tab selected, and shows only its panel.
     */
    fun selectTimerView(targetView: View) {
        // Constraining both start and end to the target's id centers the arrow under that tab.
        val params = (binding.chooseTimerTypeArrow as ImageView).layoutParams as ConstraintLayout.LayoutParams
        params.startToStart = targetView.id
        params.endToEnd = targetView.id
        (binding.chooseTimerTypeArrow as ImageView).layoutParams = params

        // If targetView is one of the tabs, exactly one tab ends up selected.
        for (view in timerViewArray) {
            view.isSelected = targetView == view
        }

        // indexOf returns -1 for a view outside timerViewArray, which would hide every panel.
        val index = timerViewArray.indexOf(targetView)
        for ((i, view) in layoutViewArray.withIndex()) {
            view.visibility = if (i == index) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reverses getTimerEvent: it picks the matching tab, then fills that tab's controls from the
     * event.
     */
    fun applyTimerEvent(event: TimerEvent?) {
        if (event == null) return
        // When an event carries both timers, the pomodoro branch wins and the countdown data is
        // ignored.
        if (event.pomodoroTimer != null) {
            selectTimerView(binding.chooseTimerPomodoro as CustomTextView)
            val pomodoroBinding = binding.pomodoroLayout as CreateTagBinding
            val durationView = pomodoroBinding.pomodoroDuration as StepFocusSettingItemView
            val shortBreakView = pomodoroBinding.pomodoroShortBreak as StepFocusSettingItemView
            val longBreakView = pomodoroBinding.pomodoroLongBreak as StepFocusSettingItemView
            val countView = pomodoroBinding.pomodoroCount as StepFocusSettingItemView

            // Millisecond-to-minute conversion truncates, so 1,530,000 ms becomes 25, not 25.5.
            durationView.value = TimeUnit.MILLISECONDS.toMinutes(event.pomodoroTimer.duration).toInt()
            shortBreakView.value = TimeUnit.MILLISECONDS.toMinutes(event.pomodoroTimer.shortBreakDuration).toInt()
            countView.value = event.pomodoroTimer.pomodoroCount
            longBreakView.value = TimeUnit.MILLISECONDS.toMinutes(event.pomodoroTimer.longBreakDuration).toInt()
            val autoBreakView = pomodoroBinding.chooseTimerPomodoroAutoBreak as SwitchFocusSettingItemView
            // The auto-break switch is set through the item view's static helper, not through its
            // binding.
            SwitchFocusSettingItemView.setSwitchChecked(autoBreakView, event.pomodoroTimer.autoBreak)
        } else if (event.countdownTimer != null) {
            selectTimerView(binding.chooseTimerCountDown as CustomTextView)
            // Truncates the same way; for example, 90,000 ms becomes 1 minute.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(event.countdownTimer.duration).toInt()
            (binding.chooseTimerCountDownLayout as CountdownChooseTimeView).setMinuteValue(minutes)
        } else {
            // An event with neither timer selects the add-time tab and sets nothing else.
            selectTimerView(binding.chooseTimerAddtime as CustomTextView)
        }
    }

    /**
     * Builds ChooseTimerBinding by hand, one child at a time, so the error can name exactly which
     * view is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutRes.fragment_choose_timer, container, false)
        // Looks up every required child; the id of the first missing one is reported.
        var id = ResourceIds.choose_timer_addtime
        // Any failed lookup leaves this labelled block early with id still holding the failed id,
        // which the throw at the end reports.
        run bind@{
            val chooseTimerAddtime = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@bind
            id = ResourceIds.choose_timer_addtime_layout
            val chooseTimerAddtimeLayout = ViewBindings.findChildViewById<AddTimeTimerView>(view, id) ?: return@bind
            id = ResourceIds.choose_timer_count_down
            val chooseTimerCountDown = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@bind
            id = ResourceIds.choose_timer_count_down_layout
            val chooseTimerCountDownLayout =
                ViewBindings.findChildViewById<CountdownChooseTimeView>(view, id) ?: return@bind
            id = ResourceIds.choose_timer_pomodoro
            val chooseTimerPomodoro = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@bind
            id = ResourceIds.choose_timer_pomodoro_layout
            // The pomodoro panel is an included layout, so its children are searched under
            // pomodoroLayoutView, not under the root view.
            val pomodoroLayoutView = ViewBindings.findChildViewById<View>(view, id) ?: return@bind

            // pomodoroId tracks the current nested lookup so a failure inside the pomodoro block
            // names the right child.
            var pomodoroId = ResourceIds.choose_timer_pomodoro_auto_break
            // The EdgeTransparentView, the three guidelines and the top icon are looked up only to
            // confirm they exist; they are not passed to CreateTagBinding.
            val pomodoroLayout = run pomodoro@{
                val autoBreak = ViewBindings.findChildViewById<SwitchFocusSettingItemView>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_choose_time_view
                val chooseTime = ViewBindings.findChildViewById<PomodoroChooseTimeView>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_choose_time_view_layout
                ViewBindings.findChildViewById<EdgeTransparentView>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_count
                val count = ViewBindings.findChildViewById<StepFocusSettingItemView>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_duration
                val duration = ViewBindings.findChildViewById<StepFocusSettingItemView>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_icon_guide_line
                ViewBindings.findChildViewById<Guideline>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_long_break
                val longBreak = ViewBindings.findChildViewById<StepFocusSettingItemView>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_short_break
                val shortBreak = ViewBindings.findChildViewById<StepFocusSettingItemView>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_time
                val time = ViewBindings.findChildViewById<CustomTextView>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_time_arrow_guide
                ViewBindings.findChildViewById<Guideline>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_time_guide
                ViewBindings.findChildViewById<Guideline>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                pomodoroId = ResourceIds.choose_timer_pomodoro_top_icon
                ViewBindings.findChildViewById<ImageView>(pomodoroLayoutView, pomodoroId)
                    ?: return@pomodoro null
                // The included root is cast to ScrollView, so that layout's root must be a
                // ScrollView; a null result from this block throws immediately, not at the final
                // throw.
                CreateTagBinding(
                    pomodoroLayoutView as ScrollView, autoBreak, chooseTime, count, duration,
                    longBreak, shortBreak, time, 2
                )
            } ?: throw NullPointerException(
                "Missing required view with ID: " + pomodoroLayoutView.resources.getResourceName(pomodoroId)
            )

            // Lookups resume on the outer root after the pomodoro bindings are built.
            id = ResourceIds.choose_timer_title_bar
            val chooseTimerTitleBar = ViewBindings.findChildViewById<TitleBarView>(view, id) ?: return@bind
            id = ResourceIds.choose_timer_type_arrow
            val chooseTimerTypeArrow = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            // Assigning the field here is what lets onViewCreated and the other methods use
            // binding later.
            binding = ChooseTimerBinding(
                view as LinearLayout, chooseTimerAddtime, chooseTimerAddtimeLayout, chooseTimerCountDown,
                chooseTimerCountDownLayout, chooseTimerPomodoro, pomodoroLayout, chooseTimerTitleBar,
                chooseTimerTypeArrow, 8
            )
            // Returning from inside run leaves onCreateView directly, so the throw below runs only
            // after a failed lookup.
            return binding.root as LinearLayout
        }
        // Reached only when an outer lookup returned null; getResourceName turns the id into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
