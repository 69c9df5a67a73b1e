/*
 * Shows and wires the night-owl reminder settings screen. onCreateInternal inflates the layout,
 * checks that every required child view exists, builds a SettingsBinding, registers with the
 * default EventBus and fills each row from AppSettings.prefs. Each refresh method re-reads its own
 * preference on every call and pushes it into the bound views. That lets the same methods serve
 * the first fill and the three EventBus subscribers that run when a time, notify-type or pro event
 * arrives. The binding field must be set before any refresh method runs, and the bus registration
 * lasts until onDestroy.
 */
package com.solviria.offscreen.setting

import app.timeline.ActionClickListener
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import binding.SettingsBinding
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.setting.view.SelectSettingItemView
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.ScrollListenerScrollView
import event.NightNotifyTypeUpdateEvent
import event.NightOwlReminderTimeUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Date
import app.task2.NightOwlReminderClickListener
import org.greenrobot.eventbus.ThreadMode
import app.pro.ProState
import app.pro.ProUpdateEvent
import res.R
import app.util.task.SelectionHelper
import app.settings.AppSettings
import app.statistic3.NotifyCheckedListener
import androidx.viewbinding.ViewBindings
import app.log.DateUtils2

class NightOwlReminderActivity : BaseActivity() {
    companion object {
        /**
         * Gap choices in milliseconds (600,000, 1,800,000 and 3,600,000), in the same order as the
         * three gap buttons built in refreshReminderOptions; the stored gap is matched to a button
         * by its position here, so reordering this array shifts which button shows as selected.
         */
        @JvmField
        val timeGapOptions = arrayOf<Long>(
                java.util.concurrent.TimeUnit.MINUTES.toMillis(10),
                java.util.concurrent.TimeUnit.MINUTES.toMillis(30),
                java.util.concurrent.TimeUnit.MINUTES.toMillis(60)
        )
    }

    /**
     * Assigned once in onCreateInternal and read by every other method, so calling any of them
     * before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SettingsBinding

    override fun createPageId(): PageId {
        return PageId(11)
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(R.layout.activity_night_owl_reminder, null, false)
        // Looks up every required child view; missingId holds the id of the last lookup
        var missingId = R.id.night_owl_reminder_challenge_tips
        // The labelled run block returns null at the first lookup that fails, and the elvis below
        // turns that into a NullPointerException naming the resource of missingId, so a layout
        // lacking any of these ids fails at creation rather than at first use.
        val binding = run findViews@{
            // Some views, like this one and the scroll view, are only checked for presence and are
            // not passed to the binding.
            if (ViewBindings.findChildViewById<CustomTextView>(view, missingId) == null) return@findViews null
            missingId = R.id.night_owl_reminder_custom_notify
            val customNotify = ViewBindings.findChildViewById<TextSettingItemView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_custom_notify_layout
            val customNotifyLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_custom_notify_title
            val customNotifyTitle = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_every_pickup
            val everyPickup = ViewBindings.findChildViewById<SelectSettingItemView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_gap_layout
            val gapLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_gap_title
            val gapTitle = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_limit
            val limit = ViewBindings.findChildViewById<TextSettingItemView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_scroll_view
            if (ViewBindings.findChildViewById<ScrollListenerScrollView>(view, missingId) == null) return@findViews null
            missingId = R.id.night_owl_reminder_switch
            val reminderSwitch = ViewBindings.findChildViewById<SwitchSettingItemView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_time_10m
            val time10m = ViewBindings.findChildViewById<SelectSettingItemView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_time_1h
            val time1h = ViewBindings.findChildViewById<SelectSettingItemView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_time_30m
            val time30m = ViewBindings.findChildViewById<SelectSettingItemView>(view, missingId)
                    ?: return@findViews null
            // The root is cast to LinearLayout, so a layout with a different root type throws
            // ClassCastException here.
            SettingsBinding(
                    view as LinearLayout, customNotify, customNotifyLayout, customNotifyTitle,
                    everyPickup, gapLayout, gapTitle, limit, reminderSwitch, time10m, time1h, time30m
            )
        } ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        // The local binding shadows the field; copying it into the field must come before the
        // refresh calls below, which all read the field.
        this.binding = binding
        setContentView(view)

        // The isRegistered guard avoids the exception EventBus throws when the same subscriber
        // registers twice; registering before the first refreshes lets later events reach the
        // handlers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val settings = AppSettings

        // The stored nightOwlReminderTime is treated as an offset from the start of today; see
        // updateReminderTimeText.
        updateReminderTimeText(settings.nightOwlReminderTime)
        (binding.toggleView as TextSettingItemView).setOnClickListener(NightOwlReminderClickListener(this, 2))

        // Gap rows are shown or hidden before the switch is filled; both read openNightOwlReminder
        // with default true, so with nothing stored the rows are visible and the switch is on.
        refreshGapVisibility()

        (binding.tagView as SwitchSettingItemView).setChecked(settings.prefs.getBoolean("openNightOwlReminder", true))
        (binding.tagView as SwitchSettingItemView).setOnCheckedChangeListener(NotifyCheckedListener(this, 3))

        refreshReminderOptions()
        refreshNotifyType()

        (binding.contentView as TextSettingItemView).setOnClickListener(NightOwlReminderClickListener(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from keeping this destroyed activity and calling its
        // handlers.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Marks the every-pickup row from its flag (default true), then selects the gap button
     * matching the stored gap and reattaches click listeners, replacing the previous ones on each
     * call.
     */
    fun refreshReminderOptions() {
        val settings = AppSettings
        val pickupSelected =
                settings.prefs.getBoolean("nightOwlReminderEveryPickup", true)
        (binding.rowView as SelectSettingItemView).setSelected(pickupSelected)
        (binding.rowView as SelectSettingItemView).setOnClickListener(
                NightOwlReminderClickListener(this, 0)
        )

        val gap = settings.prefs.getLong("nightOwlReminderTimeGap", AppSettings.DEFAULT_NIGHT_OWL_REMINDER_GAP)
        val buttons = arrayOf(binding.spinnerView as SelectSettingItemView, binding.titleBar as SelectSettingItemView, binding.inputView as SelectSettingItemView)
        // Example: a stored gap of 1,800,000 ms gives index 1, so the second button is selected; a
        // stored value not among the three options gives -1, and the result then depends on
        // SelectionHelper.select.
        SelectionHelper.select(timeGapOptions.indexOf(gap), buttons)
        for (button in buttons) {
            // Each gap button shows the pro icon only while ProState.isPro is false.
            button.setShowProIcon(!ProState.isPro)
            button.setOnClickListener(
                    ActionClickListener(8, buttons, this)
            )
        }
    }

    fun refreshNotifyType() {
        val type = AppSettings.prefs.getInt("nightOwlReminderNotifyType", NightOwlReminderNotifyActivity.defaultNotifyType)
        // Type 1 maps to the aggressive title and 2 to the custom title; any other value,
        // including the default 0, maps to the gentle title.
        val textRes = when (type) {
            1 -> R.string.night_owl_reminder_notify_aggresively_title
            2 -> R.string.night_owl_reminder_notify_custom_title
            else -> R.string.night_owl_reminder_notify_gentle_title
        }
        (binding.contentView as TextSettingItemView).setText(textRes)
    }

    fun refreshGapVisibility() {
        val hidden = binding.dropdownView
        val tabSelector = binding.headerView
        val tabHost = binding.panelLayout
        val connector = binding.footerView
        val views = arrayOf(hidden as View, tabSelector as View, tabHost as View, connector as View)

        for (view in views) {
            // The preference is read again for each of the four views; false sets GONE, so they
            // take no layout space.
            view.visibility = if (AppSettings.prefs.getBoolean("openNightOwlReminder", true)) View.VISIBLE else View.GONE
        }
    }

    /**
     * timeGap is in milliseconds after DateUtils2.startOfDay of the current date; for example,
     * 82,800,000 ms lands 23 hours after that start, and the result goes to DateUtils2.formatTime.
     * Because Date() is read on each call, the day part follows the current day.
     */
    fun updateReminderTimeText(timeGap: Long) {
        val todayStart = DateUtils2.startOfDay(Date())
        (binding.toggleView as TextSettingItemView).setText(
                DateUtils2.formatTime(Date(todayStart.time + timeGap))
        )
    }

    /**
     * MAIN mode delivers on the main thread, so the views can be touched even if the event is
     * posted elsewhere; rerunning refreshReminderOptions updates the pro icons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(event: ProUpdateEvent) {
        refreshReminderOptions()
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun onNightOwlReminderTimeUpdateEvent(event: NightOwlReminderTimeUpdateEvent) {
        updateReminderTimeText(event.timeGap)
    }

    /**
     * The stored type is re-read instead of the event's value, so the label follows whatever
     * nightOwlReminderNotifyType holds.
     */
    @Subscribe
    fun onNightNotifyTypeUpdateEvent(event: NightNotifyTypeUpdateEvent) {
        refreshNotifyType()
    }
}
