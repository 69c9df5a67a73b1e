/*
 * Shows and edits the daily screen-time limit settings. It inflates the layout, finds each
 * required child view and wraps them in a SettingsBinding, whose fields later code casts back to
 * their concrete view types. onCreateInternal fills in the limit text, two switches from stored
 * preferences, and a tip comparing the default limit with a weekly average read from Realm. It
 * also sets up a three-way gap selector. The activity listens on the default EventBus between
 * onCreateInternal and onDestroy so that ScreenLimitUpdateEvent can refresh the limit text, and
 * onResume recomputes the pause/resume button.
 */
package com.solviria.offscreen.setting

import app.statistic.DailyFieldSelector
import app.focus.settings.SwitchChangeListener
import app.log.DateUtils2
import app.log.Logger
import app.core.ResourceUtils
import app.data.Clock
import app.res2.DrawableRes as DrawableIds
import app.res2.LayoutRes as LayoutIds
import app.res2.ResourceIds
import app.res2.StringResources
import app.statistic3.NotifyCheckedListener
import app.task2.GapViewClickListener
import app.task2.RealmTask
import app.task2.ScreenTimeClickListener
import app.util.task.SelectionHelper
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.setting.view.SelectSettingItemView
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.ScrollListenerScrollView
import app.settings.AppSettings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import binding.SettingsBinding
import io.realm.Realm
import java.util.concurrent.TimeUnit
import app.limit.ScreenLimitUpdateEvent

class ScreenTimeChallengeActivity : BaseActivity() {

    companion object {
        /**
         * Gap choices in milliseconds, ordered 15, 30 and 60 minutes. The index of the stored gap
         * in this array selects a row in gapViews, so this order has to match the order of those
         * views. A stored value not in the array gives an index of -1.
         */
        @JvmField
        val gapOptionsMillis = arrayOf(
            TimeUnit.MINUTES.toMillis(15L),
            TimeUnit.MINUTES.toMillis(30L),
            TimeUnit.MINUTES.toMillis(60L)
        )
    }

    /**
     * Assigned in onCreateInternal. updateGapVisibility, updatePauseButton and the event handler
     * all read it, so they must not run before that assignment.
     */
    lateinit var binding: SettingsBinding

    override fun createPageId(): PageId = PageId(9)

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        // The root is inflated with no parent and later cast to LinearLayout, so the layout's root
        // element must be a LinearLayout or the cast throws.
        val root = layoutInflater.inflate(LayoutIds.activity_screen_time_challenge, null, false)

        // Looks up a required child of the layout; a missing one fails with its resource name.
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChild(id: Int): T {
            return ViewBindings.findChildViewById(root, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }

        val excludeFocusTime = requireChild<SwitchSettingItemView>(ResourceIds.screen_time_challenge_exclude_focus_time)
        val gapLayout = requireChild<LinearLayout>(ResourceIds.screen_time_challenge_gap_layout)
        val gapTitle = requireChild<CustomTextView>(ResourceIds.screen_time_challenge_gap_title)
        val limit = requireChild<TextSettingItemView>(ResourceIds.screen_time_challenge_limit)
        val notifySwitch = requireChild<SwitchSettingItemView>(ResourceIds.screen_time_challenge_switch)
        val time15m = requireChild<SelectSettingItemView>(ResourceIds.screen_time_challenge_time_15m)
        val time1h = requireChild<SelectSettingItemView>(ResourceIds.screen_time_challenge_time_1h)
        val time30m = requireChild<SelectSettingItemView>(ResourceIds.screen_time_challenge_time_30m)
        val resumeOrPause = requireChild<FrameLayout>(ResourceIds.screen_time_challenge_time_resume_or_pause)
        val resumeOrPauseText = requireChild<CustomTextView>(ResourceIds.screen_time_challenge_time_resume_or_pause_text)
        val tips = requireChild<CustomTextView>(ResourceIds.screen_time_challenge_tips)
        // Not kept in the binding. The lookup only makes creation fail at once if the scroll view
        // is missing from the layout.
        requireChild<ScrollListenerScrollView>(ResourceIds.screen_time_scroll_view)
        val rootLayout = root as LinearLayout
        binding = SettingsBinding(rootLayout, excludeFocusTime, gapLayout, gapTitle, limit, notifySwitch,
            time15m, time1h, time30m, resumeOrPause, resumeOrPauseText, tips)
        setContentView(rootLayout)
        // The guard prevents a second registration of the same subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        
        val millis = AppSettings.screenTimeLimit()
        (binding.contentView as TextSettingItemView).setText(DateUtils2.formatDuration(millis))
        (binding.contentView as TextSettingItemView).setOnClickListener(ScreenTimeClickListener(this, 0))

        // Must follow the binding assignment because it reads binding fields.
        updateGapVisibility()
        (binding.toggleView as SwitchSettingItemView).setChecked(Clock.prefs.getBoolean("excludeFocusTime", true))
        (binding.toggleView as SwitchSettingItemView).setOnCheckedChangeListener(SwitchChangeListener(9))
        (binding.rowView as SwitchSettingItemView).setChecked(AppSettings.prefs.getBoolean("openScreenTimeNotify", true))
        (binding.rowView as SwitchSettingItemView).setOnCheckedChangeListener(NotifyCheckedListener(this, 5))

        val compute3 = RealmTask.weeklyStatsThird


                // The Realm instance is closed in finally, so it is released even if the query
                // throws.
                var realm: Realm? = null
                val weeklyList: List<Daily> = try {
                    realm = Realm.getDefaultInstance()
                    @Suppress("UNCHECKED_CAST")
                    (compute3(realm) as List<Daily>)
                } finally {
                    if (realm != null && !realm.isClosed) {
                        realm.close()
                    }
                }
                // Average daily pickup duration over the days that had any. For example, durations
                // of 2h, 0 and 4h give a total of 6h over 2 days, so the average is 3h. With no
                // such days, the average is 0 and there is no division.
                val totalLimit = weeklyList.sumOf { DailyFieldSelector.PICKUP_DURATION(it) as Long }
                val week = weeklyList.count { it.pickupDuration > 0 }
                val averageLimit = if (week == 0) 0L else totalLimit / week
                (binding.titleBar as CustomTextView).setText(getString(StringResources.screen_time_challenge_tips,
                    DateUtils2.formatDuration(AppSettings.DEFAULT_SCREEN_TIME_LIMIT),
                    DateUtils2.formatDuration(averageLimit)))

                // When no gap has been stored, the default constant is used and looked up in
                // gapOptionsMillis like any other value.
                val gapMillis = AppSettings.prefs.getLong("screenTimeNotifyGap", AppSettings.DEFAULT_SCREEN_TIME_NOTIFY_GAP)
                val gapViews = arrayOf(binding.dropdownView as SelectSettingItemView, binding.inputView as SelectSettingItemView, binding.spinnerView as SelectSettingItemView)
                SelectionHelper.select(gapOptionsMillis.indexOf(gapMillis), gapViews)
                // Each row gets its own listener, and every listener holds the whole array so it
                // can update the selection across all three rows.
                gapViews.forEach { view -> view.setOnClickListener(GapViewClickListener(1, gapViews)) }

        (binding.tagView as FrameLayout).setOnClickListener(ScreenTimeClickListener(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hides the gap title and the gap options whenever notifications are off. The key defaults to
     * on, matching the switch.
     */
    fun updateGapVisibility() {
        val visible = if (AppSettings.prefs.getBoolean("openScreenTimeNotify", true)) View.VISIBLE else View.GONE
        (binding.headerView as CustomTextView).visibility = visible
        (binding.panelLayout as LinearLayout).visibility = visible
    }

    override fun onResume() {
        super.onResume()
        updatePauseButton()
    }

    /**
     * The button shows resume only while a pause is active. That requires a non-negative stored
     * pause length, a stored start date, and less time elapsed since the start than that length.
     * For example, a 30-minute pause started 10 minutes ago gives 600000 < 1800000, so it counts
     * as paused. A negative length or a null date counts as not paused.
     */
    fun updatePauseButton() {
        val paused = AppSettings
        val todayMillis = paused.screenTimePauseMillis()
        val startedAt = paused.screenTimePauseDate
        val isPaused = if (todayMillis < 0 || startedAt == null) {
            false
        } else {
            val newMillis = System.currentTimeMillis() - startedAt.time
            Logger.log("PushHelper", "todayPauseMillis:$todayMillis,newMillis:$newMillis")
            newMillis < todayMillis
        }
        (binding.footerView as CustomTextView).setText(if (!isPaused) StringResources.app_limit_pause else StringResources.app_limit_resume)
        (binding.footerView as CustomTextView).setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(if (!isPaused) DrawableIds.edit_app_limit_pause else DrawableIds.edit_app_limit_resume), null, null, null)
    }

    /**
     * Only delivered while the activity is registered. It replaces the limit text with the event's
     * new value in milliseconds.
     */
    @Subscribe
    fun onScreenLimitUpdateEvent(event: ScreenLimitUpdateEvent) {
        (binding.contentView as TextSettingItemView).setText(DateUtils2.formatDuration(event.limitMillis))
    }
}
