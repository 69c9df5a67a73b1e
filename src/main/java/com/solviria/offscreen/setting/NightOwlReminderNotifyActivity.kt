/*
 * Lets the user pick how night-owl reminders notify, with three select marks indexed by the notify
 * types 0, 1 and 2. The stored nightOwlReminderNotifyType decides which mark is visible.
 * onCreateInternal builds a ListItemBinding, registers with the EventBus and sets selectViewArray
 * before calling bindContentAndClicks, which needs that array through refreshSelectedType. A
 * custom-text event stores type 2, announces it with NightNotifyTypeUpdateEvent and refreshes the
 * marks. A pro update reruns the whole binding so the badge and marks follow ProState.isPro.
 */
package com.solviria.offscreen.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ListItemBinding
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.ScrollListenerScrollView
import event.NightNotifyTypeUpdateEvent
import event.NightOwlReminderNotifyCustomUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.task2.NotifyTypeClickListener
import org.greenrobot.eventbus.ThreadMode
import app.pro.ProState
import app.pro.ProUpdateEvent
import res.R
import app.settings.AppSettings
import text.EventLogger
import app.log.Logger
import androidx.viewbinding.ViewBindings

class NightOwlReminderNotifyActivity : BaseActivity() {
    companion object {
        /**
         * Used when no type is stored; NightOwlReminderActivity reads it too and shows the gentle
         * title for it.
         */
        const val defaultNotifyType = 0
    }

    /**
     * Select marks indexed by notify type; it must be filled before refreshSelectedType runs.
     */
    lateinit var selectViewArray: Array<ImageView>
    lateinit var binding: ListItemBinding

    override fun createPageId(): PageId {
        return PageId(12)
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(R.layout.activity_night_owl_reminder_notify, null, false)
        // Looks up every required child view; missingId holds the id of the last lookup
        var missingId = R.id.night_owl_reminder_notify_aggresively
        // The first failing lookup returns null and the elvis below throws, naming that id; the
        // two title views and the scroll view are only checked, not kept.
        val binding = run findViews@{
            val aggressively = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_notify_aggresively_msg
            val aggressivelyMsg = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_notify_aggresively_select
            val aggressivelySelect = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_notify_aggresively_title
            if (ViewBindings.findChildViewById<CustomTextView>(view, missingId) == null) return@findViews null
            missingId = R.id.night_owl_reminder_notify_custom
            val custom = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_notify_custom_pro
            val customPro = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_notify_custom_select
            val customSelect = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_notify_gentle
            val gentle = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_notify_gentle_msg
            val gentleMsg = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_notify_gentle_select
            val gentleSelect = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_notify_gentle_title
            if (ViewBindings.findChildViewById<CustomTextView>(view, missingId) == null) return@findViews null
            missingId = R.id.night_owl_reminder_notify_msg
            val notifyMsg = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                    ?: return@findViews null
            missingId = R.id.night_owl_reminder_notify_scroll_view
            if (ViewBindings.findChildViewById<ScrollListenerScrollView>(view, missingId) == null) return@findViews null
            missingId = R.id.night_owl_reminder_notify_title
            if (ViewBindings.findChildViewById<CustomTextView>(view, missingId) == null) return@findViews null
            ListItemBinding(
                    view as LinearLayout, aggressively, aggressivelyMsg, aggressivelySelect, custom,
                    customSelect, customPro, gentle, gentleMsg, gentleSelect, notifyMsg
            )
        } ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        this.binding = binding
        setContentView(view)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Position i holds the mark shown when the stored type equals i.
        selectViewArray = arrayOf(binding.pagerView, binding.iconView, binding.progressView)
        bindContentAndClicks()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun bindContentAndClicks() {
        refreshSelectedType()

        binding.subtitleView.setText(EventLogger.format(resources.getString(R.string.night_owl_reminder_notify_gentle_content)))
        binding.titleView.setText(EventLogger.format(resources.getString(R.string.night_owl_reminder_notify_aggresively_content)))

        // Shows the custom text saved at bind time; a later custom-update event replaces the label
        // through onNightNotifyCustomUpdateEvent.
        binding.footerView.setText(
                EventLogger.format(
                        AppSettings.prefs.getString("nightOwlReminderNotifyCustom", null)
                )
        )

        // Each row's listener gets its array index (0 to 2), the row view, the binding and this
        // activity; setOnClickListener replaces any listener set by an earlier bind.
        val clickViews = arrayOf(binding.containerGroup, binding.primaryLayout, binding.secondaryLayout)
        for (index in clickViews.indices) {
            val target = clickViews[index]
            target.setOnClickListener(NotifyTypeClickListener(target, binding, this, index))
        }
    }

    fun refreshSelectedType() {
        val selectedType = AppSettings.prefs.getInt(
                "nightOwlReminderNotifyType",
                NightOwlReminderNotifyActivity.defaultNotifyType
        )

        // Example: stored type 1 shows the mark at index 1 and hides indexes 0 and 2; a stored
        // value outside 0 to 2 hides all three.
        selectViewArray.forEachIndexed { index, params ->
            params.visibility = if (index == selectedType) View.VISIBLE else View.GONE
        }

        // Without pro the badge shows and the index-2 mark is hidden even when type 2 is stored;
        // with pro the badge is hidden and the index-2 mark keeps the visibility set just above.
        if (!ProState.isPro) {
            binding.badgeView.visibility = View.VISIBLE
            binding.progressView.visibility = View.GONE
        } else {
            binding.badgeView.visibility = View.GONE
        }
    }

    /**
     * Default thread mode, so this runs on the thread that posted the event.
     */
    @Subscribe
    fun onNightNotifyCustomUpdateEvent(event: NightOwlReminderNotifyCustomUpdateEvent) {
        binding.footerView.setText(EventLogger.format(event.customText))
        // apply() updates the in-memory preferences at once, so subscribers to the event posted
        // next, such as NightOwlReminderActivity re-reading the type, already see 2; the disk
        // write finishes later.
        AppSettings.prefs.edit().putInt(
                "nightOwlReminderNotifyType",
                2
        ).apply()
        EventBus.getDefault().post(NightNotifyTypeUpdateEvent(2))
        // Refreshing after the write shows the index-2 mark, subject to the pro check.
        refreshSelectedType()
    }

    /**
     * Rebinding reruns refreshSelectedType and resets all texts and listeners, so the badge and
     * index-2 mark follow the new pro state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(event: ProUpdateEvent) {
        bindContentAndClicks()
    }
}
