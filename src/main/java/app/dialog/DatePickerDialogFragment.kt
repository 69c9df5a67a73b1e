/*
 * A bottom date-time picker made of four vertical snapping columns: day, hour, minute and AM/PM.
 * onCreateView inflates the layout, checks that every required view exists, and stores them in
 * binding. onViewCreated then wires each column to an adapter, a snap helper and a
 * DatePickerScrollSync. It also scrolls the columns to the time in the "initTimeMillis" argument
 * and shows the "title" argument. binding must be assigned before setupPicker runs, because
 * setupPicker compares ids through it.
 */
package app.dialog

import androidx.core.content.res.ResourcesCompat
// The picker columns' adapter.
import app.dialog.PickerAdapter as DatePickerAdapter
import androidx.recyclerview.widget.LinearSnapHelper
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceUtils
import app.log.DateUtils2
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import binding.CreateTagBinding
import app.listeners.ViewClickListener
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.RoundConstraintLayout
import androidx.viewbinding.ViewBindings
import java.util.Calendar
import java.util.Date

class DatePickerDialogFragment : BottomDialogFragment() {
    lateinit var binding: CreateTagBinding

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val popup = BottomDialogContainer(requireContext(), LayoutRes.dialog_date_picker)

        val itemH = resources.getDimensionPixelSize(DimenIds.dialog_date_picker_item_height)
        // Each column is three rows tall. For example, an item height of 48 px makes every column
        // 144 px.
        val totalH = itemH * 3
        val containerHeight = totalH

        val contentView = popup.contentView
        // Id of the view being looked up, reported when it is missing.
        var missingId = ResourceIds.dialog_date_picker_am_pm
        // Before each lookup, missingId is set to the id about to be searched, so any return@run
        // leaves it naming the first absent view. The three mask views are only checked for
        // presence and are not kept.
        run {
            val amPmPicker = ViewBindings.findChildViewById<View>(contentView, missingId) as RecyclerView? ?: return@run
            missingId = ResourceIds.dialog_date_picker_bottom_mask
            ViewBindings.findChildViewById<View>(contentView, missingId) as View? ?: return@run
            missingId = ResourceIds.dialog_date_picker_center_mask
            ViewBindings.findChildViewById<View>(contentView, missingId) as View? ?: return@run
            missingId = ResourceIds.dialog_date_picker_day
            val dayPicker = ViewBindings.findChildViewById<View>(contentView, missingId) as RecyclerView? ?: return@run
            missingId = ResourceIds.dialog_date_picker_hour
            val hourPicker = ViewBindings.findChildViewById<View>(contentView, missingId) as RecyclerView? ?: return@run
            missingId = ResourceIds.dialog_date_picker_icon
            val icon = ViewBindings.findChildViewById<View>(contentView, missingId) as ImageView? ?: return@run
            missingId = ResourceIds.dialog_date_picker_minute
            val minutePicker = ViewBindings.findChildViewById<View>(contentView, missingId) as RecyclerView? ?: return@run
            missingId = ResourceIds.dialog_date_picker_ok
            val ok = ViewBindings.findChildViewById<View>(contentView, missingId) as FrameLayout? ?: return@run
            missingId = ResourceIds.dialog_date_picker_title
            val title = ViewBindings.findChildViewById<View>(contentView, missingId) as CustomTextView? ?: return@run
            missingId = ResourceIds.dialog_date_picker_top_mask
            ViewBindings.findChildViewById<View>(contentView, missingId) as View? ?: return@run

            // binding is assigned only when every lookup succeeded.
            binding = CreateTagBinding(
                contentView as RoundConstraintLayout,
                amPmPicker,
                dayPicker,
                hourPicker,
                icon,
                minutePicker,
                ok,
                title,
                3
            )

            // The heights are set on the existing layout params before the first layout pass, so
            // no extra requestLayout is needed.
            dayPicker.layoutParams.height = containerHeight
            hourPicker.layoutParams.height = containerHeight
            minutePicker.layoutParams.height = containerHeight
            amPmPicker.layoutParams.height = containerHeight

            // Returns the container rather than the content view, so the bottom anchoring and
            // margins become part of the fragment's view.
            return popup
        }
        // This is reached only when a lookup above returned null.
        throw NullPointerException(
            "Missing required view with ID: " + contentView.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Calling super first applies the bottom-sheet window settings.
        super.onViewCreated(view, bundle)

        (binding.ok as FrameLayout).setOnClickListener(ViewClickListener(this, 4))

        val context = requireContext()
        val drawable = ResourcesCompat.getDrawable(context.resources, DrawableRes.selected_icon, context.theme)
        val color = ResourcesCompat.getColor(context.resources, ColorRes.buttonTextColor, context.theme)
        // mutate keeps the tint from changing other users of the same drawable resource.
        drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        (binding.icon as ImageView).setImageDrawable(drawable)

        val dayPicker = binding.dayPicker as RecyclerView
        // Every column is set up before any scrolling, because scrolling needs the layout manager
        // and adapter in place.
        setupPicker(dayPicker)
        val hourPicker = binding.hourPicker as RecyclerView
        setupPicker(hourPicker)
        val minutePicker = binding.minutePicker as RecyclerView
        setupPicker(minutePicker)
        setupPicker(binding.amPmPicker as RecyclerView)

        // A missing or zero "initTimeMillis" argument falls back to the current time.
        val initialTimeMillis =
            (arguments?.getLong("initTimeMillis", 0L) ?: 0L).let {
                if (it == 0L) System.currentTimeMillis() else it
            }
        val title = arguments?.getString("title")
        (binding.title as CustomTextView).text = title

        // The calendar uses the default time zone, so the hour and minute read below are local.
        val calendar = Calendar.getInstance().apply { timeInMillis = initialTimeMillis }

        // The day position is a fixed index minus the day count between the chosen date and now.
        // For example, a daysBetween of 2 gives position 2147483642.
        dayPicker.scrollToPosition(2147483644 - DateUtils2.daysBetween(
            calendar.time,
            Date()
        ))
        // Hour and minute positions equal the calendar fields directly. For example, 14:30 scrolls
        // the hour column to 14, the minute column to 30, and the AM/PM column to 3.
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        hourPicker.scrollToPosition(hour)
        minutePicker.scrollToPosition(calendar.get(Calendar.MINUTE))
        (binding.amPmPicker as RecyclerView).smoothScrollToPosition(if (hour < 12) 0 else 3)
    }

    /**
     * Each column gets its own scroll listener. The adapter type comes from matching the picker id
     * against binding: day 0, hour 1, minute 2. Any other picker, in practice the AM/PM column,
     * gets 3.
     */
    fun setupPicker(picker: RecyclerView) {
        picker.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        picker.addOnScrollListener(DatePickerScrollSync(this))
        picker.adapter = DatePickerAdapter(
            when (picker.id) {
                (binding.dayPicker as RecyclerView).id -> 0
                (binding.hourPicker as RecyclerView).id -> 1
                (binding.minutePicker as RecyclerView).id -> 2
                else -> 3
            },
            0
        )
        // The snap helper settles flings on a whole row.
        LinearSnapHelper().attachToRecyclerView(picker)
    }

    /**
     * These values are read once, when the class is initialized, and DatePickerScrollSync uses
     * them to style rows while scrolling.
     */
    companion object {
        @JvmField
        val ITEM_TEXT_SIZE =
            ResourceUtils.getDimensionPixelSize2(DimenIds.dialog_date_picker_item_text_size)
        @JvmField
        val ITEM_SMALL_TEXT_SIZE =
            ResourceUtils.getDimensionPixelSize2(DimenIds.dialog_date_picker_item_small_text_size)
        @JvmField
        val ITEM_HEIGHT = ResourceUtils.getDimensionPixelSize2(DimenIds.dialog_date_picker_item_height)
        @JvmField
        val PRIMARY_COLOR = ResourceUtils.getColor2(ColorRes.textColorPrimary)
        @JvmField
        val SECONDARY_COLOR = ResourceUtils.getColor2(ColorRes.textColorSecondary)

        /**
         * This assumes the LinearLayoutManager installed by setupPicker. It returns
         * RecyclerView.NO_POSITION when no row is visible.
         */
        @JvmStatic
        fun firstVisiblePosition(v: RecyclerView) =
            (v.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }
}
