/*
 * Lets the user pick a countdown length in minutes with two snapping wheels, one for hours and one
 * for five-minute steps, kept in step with a stepper control and a circular progress ring. Every
 * change, whether from a wheel, the stepper or a caller, goes through applyValue. applyValue
 * clamps the value to at least 5 minutes, updates the progress ring and the stepper, and scrolls
 * the wheels when the change did not come from them. Wheel rows are a fifth of the hour wheel's
 * height, so until the hour wheel has an adapter, applyValue only stores the value and setupWheels
 * applies it later. Wheel callbacks rebuild the total from the stepper's current value and then
 * move the minute wheel off 0:00.
 */
package com.solviria.offscreen.focus.chooseTimer

import androidx.recyclerview.widget.LinearSnapHelper
import app.ui.RecyclerScrollListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.CountdownChooseTimeBinding as AddFocusBinding
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.focus.itemview.StepFocusSettingItemView
import com.solviria.offscreen.view.CircularProgressView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.RoundConstraintLayout
import app.core.ResourceUtils
import app.dialog.PickerAdapter
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.timer.ui.TimeWheelScrollListener
import app.timer.ui.LayoutReadyListener
import app.timer.ui.SizedLayoutListener
import app.log.ViewUtils
import java.util.concurrent.TimeUnit

class CountdownChooseTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    /**
     * Filled in init from the inflated layout; init throws instead of leaving it unset when a
     * required child is missing.
     */
    private val binding: AddFocusBinding
    /**
     * Each wheel's listener is attached in setupPicker and gets its onValueChanged in init;
     * applyValue sets its suppressCallback when it scrolls that wheel itself.
     */
    val hourListener = TimeWheelScrollListener()
    val minuteListener = TimeWheelScrollListener()

    /** The minute wheel's scroll state. */
    val timeState get() = minuteListener
    /**
     * Total minutes asked for before the hour wheel had an adapter; setupWheels applies it, or 5
     * when it is null.
     */
    private var pendingValue: Int? = null
    /**
     * One wheel row in pixels, with five rows to a wheel; zero before layout, and a 500 px wheel
     * gives 100 px rows.
     */
    private val timeItemHeight get() = binding.hour.height / 5
    /**
     * Last applied total in minutes, from which applyValue works out how many rows each wheel must
     * move; 0 at first, the first entry of both wheels.
     */
    private var selectedValue: Int = 0

    /**
     * Stepper changes count as non-wheel changes, so both wheels scroll to match.
     */
    private val stepChangeListener = StepFocusSettingItemView.OnStepChangeListener { v ->
        applyValue(v, fromWheel = false)
    }

    companion object {
        @JvmField
        val SMALL_TEXT_SIZE = ResourceUtils.getDimensionPixelSize2(DimenIds.choose_timer_count_down_time_small_text_size)
        @JvmField
        val TEXT_SIZE = ResourceUtils.getDimensionPixelSize2(DimenIds.choose_timer_count_down_time_text_size)
        @JvmField
        val TEXT_COLOR_PRIMARY = ResourceUtils.getColor2(ColorRes.textColorPrimary)
        @JvmField
        val TEXT_COLOR_SECONDARY = ResourceUtils.getColor2(ColorRes.textColorSecondary)

        /** The wheel text's size and colours at the centre row and at the edge. */
        val textSize get() = TEXT_SIZE
        val smallTextSize get() = SMALL_TEXT_SIZE
        val primaryTextColor get() = TEXT_COLOR_PRIMARY
        val secondaryTextColor get() = TEXT_COLOR_SECONDARY

        /** Run when the minute wheel comes to rest after the user scrolled it. */
        @JvmStatic
        fun commitPendingMinutes(v: CountdownChooseTimeView) = adjustMinuteScroll(v)

        @JvmStatic
        fun setupWheels(b: AddFocusBinding, v: CountdownChooseTimeView) {
            // The centre mask is exactly one row tall, so it frames the selected entry.
            val layoutParams = b.centerMask.layoutParams
            layoutParams.height = v.timeItemHeight
            b.centerMask.layoutParams = layoutParams

            val onScroll = RecyclerScrollListener(v, 2)
            b.minute.addOnScrollListener(onScroll)

            v.setupPicker(b.hour)
            v.setupPicker(b.minute)

            // This must come after both setupPicker calls, because applyValue only stores the
            // value while the hour wheel has no adapter. With selectedValue still 0, an initial 5
            // moves the minute wheel one row and leaves the hour wheel where it is.
            val initial = v.pendingValue ?: 5
            v.applyValue(initial, fromWheel = false)
        }

        @JvmStatic
        fun adjustMinuteScroll(v: CountdownChooseTimeView) {
            val minutes = v.minuteListener.selectedValue
            // Keeps the wheels off 0:00: with hour 0 and minute 0, (5 - 0) / 5 = 1 row moves the
            // minute wheel to 5. Integer division makes the shift 0 for minutes 1 to 4.
            if (minutes < 5 && v.hourListener.selectedValue == 0) {
                v.binding.minute.smoothScrollBy(0, (5 - minutes) / 5 * v.timeItemHeight)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(LayoutRes.choose_timer_count_down, this)
        // Look up the required child views; a missing one is reported by its resource name
        var id = ResourceIds.choose_timer_count_down_bottom_mask
        val found: AddFocusBinding? = run {
            // Some views are only checked for presence; only those passed to the binding
            // constructor are kept.
            ViewBindings.findChildViewById<View>(this, id) ?: return@run null
            id = ResourceIds.choose_timer_count_down_center_mask
            val centerMask = ViewBindings.findChildViewById<View>(this, id) ?: return@run null
            id = ResourceIds.choose_timer_count_down_duration
            val duration = ViewBindings.findChildViewById<StepFocusSettingItemView>(this, id) ?: return@run null
            id = ResourceIds.choose_timer_count_down_hour
            val hour = ViewBindings.findChildViewById<RecyclerView>(this, id) ?: return@run null
            id = ResourceIds.choose_timer_count_down_hour_unit
            ViewBindings.findChildViewById<CustomTextView>(this, id) ?: return@run null
            id = ResourceIds.choose_timer_count_down_minute
            val minute = ViewBindings.findChildViewById<RecyclerView>(this, id) ?: return@run null
            id = ResourceIds.choose_timer_count_down_minute_unit
            ViewBindings.findChildViewById<CustomTextView>(this, id) ?: return@run null
            id = ResourceIds.choose_timer_count_down_progress
            val progress = ViewBindings.findChildViewById<CircularProgressView>(this, id) ?: return@run null
            id = ResourceIds.choose_timer_count_down_top_mask
            ViewBindings.findChildViewById<View>(this, id) ?: return@run null
            id = ResourceIds.choose_timer_time_layout
            val timeLayout = ViewBindings.findChildViewById<RoundConstraintLayout>(this, id) ?: return@run null
            AddFocusBinding(this, centerMask, duration, hour, minute, progress, timeLayout)
        }
        binding = found ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        // Replaces the hour part and keeps the stepper's minutes: for 95 minutes (1:35) and hour
        // 2, 95 - 60 + 120 = 155.
        hourListener.onValueChanged = { hour ->
            applyValue(binding.duration.value - (binding.duration.value / 60) * 60 + hour * 60, fromWheel = true)
            adjustMinuteScroll(this)
        }
        // Keeps the stepper's whole hours and replaces the minutes: for 95 and minutes 10, 60 + 10
        // = 70.
        minuteListener.onValueChanged = { minutes ->
            applyValue((binding.duration.value / 60) * 60 + minutes, fromWheel = true)
            adjustMinuteScroll(this)
        }

        binding.timeLayout.setRoundRadius(-1f)

        // The stepper runs from 5 to 1435 minutes in fives, up to 23:55, which matches the hour
        // wheel's 0 to 23 and the minute wheel's 0 to 55.
        binding.duration.setStepList(1, (5..1435 step 5).toList())

        // Row height comes from the hour wheel's measured height, so the layout-dependent setup
        // hangs off this listener on the hour wheel.
        binding.hour.viewTreeObserver.addOnGlobalLayoutListener(SizedLayoutListener(binding.hour, LayoutReadyListener(binding, this, 0)))
        binding.duration.setOnStepChangeListener(stepChangeListener)
    }

    fun setupPicker(rv: RecyclerView) {
        rv.layoutManager = LinearLayoutManager(context)
        val pickerAdapter = PickerAdapter(this.timeItemHeight, 1)
        val isHour = rv === binding.hour
        val items = mutableListOf<String>()
        // Two blank entries at each end let the first and last values reach the centre row. The
        // hour wheel gets 28 entries (0 to 23) and the minute wheel 16 (0 to 55 in fives).
        repeat(2) { items.add("") }
        if (isHour) { for (i in 0..23) { items.add(i.toString()) } }
        else { for (i in 0 until 60 step 5) { items.add(i.toString()) } }
        repeat(2) { items.add("") }
        (pickerAdapter.data as ArrayList<String>).clear()
        (pickerAdapter.data as ArrayList<String>).addAll(items)
        pickerAdapter.notifyDataSetChanged()
        rv.adapter = pickerAdapter

        val listener = if (isHour) hourListener else minuteListener
        rv.addOnScrollListener(listener)

        // Snapping makes each wheel come to rest with one whole row centred.
        LinearSnapHelper().attachToRecyclerView(rv)
    }

    fun applyValue(value: Int, fromWheel: Boolean) {
        val d = binding.duration
        // Until setupPicker gives the hour wheel an adapter there is nothing to scroll, so the
        // value is only kept for setupWheels.
        if (binding.hour.adapter == null) {
            pendingValue = value
            return
        }
        val clamped = value.coerceAtLeast(5)
        val oldHour = selectedValue / 60
        val oldMinute = selectedValue % 60
        selectedValue = clamped
        // Progress is a percentage of one hour and goes past 100 beyond 60 minutes: 30 gives 50,
        // and 90 gives 150.
        val prog = (clamped * 100) / 60
        binding.progress.setProgressWithAnim(prog)
        // Detaching the stepper's listener while setting its value keeps it from calling
        // applyValue again.
        d.setOnStepChangeListener(null)
        d.value = clamped
        d.setOnStepChangeListener(stepChangeListener)
        val hour = clamped / 60
        val minute = clamped % 60
        // Wheel-driven changes skip scrolling because that wheel is already there. Otherwise each
        // wheel moves by its row difference, so minutes 25 to 40 is (40 - 25) / 5 = 3 rows, and
        // suppressCallback is set on that wheel's listener.
        if (!fromWheel) {
            if (hour != oldHour) {
                binding.hour.smoothScrollBy(0, (hour - oldHour) * this.timeItemHeight)
                hourListener.suppressCallback = true
            }
            if (minute != oldMinute) {
                binding.minute.smoothScrollBy(0, (minute - oldMinute) / 5 * this.timeItemHeight)
                minuteListener.suppressCallback = true
            }
        }
    }

    /**
     * Takes a total in minutes, not a minute of the hour: 90 selects 1:30.
     */
    fun setMinuteValue(minute: Int) = applyValue(minute, fromWheel = false)

    fun getCountdownTimer(): CountdownTimer {
        // Reads the stepper, which applyValue keeps equal to the selected total; 25 minutes gives
        // 1,500,000 ms.
        return CountdownTimer(TimeUnit.MINUTES.toMillis(binding.duration.value.toLong()))
    }
}
