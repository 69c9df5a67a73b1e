/*
 * Builds a settings screen for a pickup-count challenge: it inflates the layout, wraps the
 * required child views in a ChooseTimerBinding, and fills them from AppSettings preferences and
 * Realm records. The limit row shows the stored limit and is rewritten whenever a DurationSelector
 * event arrives over EventBus, so the activity registers in onCreateInternal and unregisters in
 * onDestroy. The "openPickupTimes" preference sets the switch state and decides whether the gap
 * title and gap layout are shown. A tip line shows an average pickup count from Realm data, and
 * three select rows line up with the values in pickupTimesLimits.
 */
package com.solviria.offscreen.setting

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import binding.ChooseTimerBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.setting.view.SelectSettingItemView
import com.solviria.offscreen.setting.view.SettingLayout
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.ScrollListenerScrollView
import events.DurationSelector
import io.realm.Realm
import app.listeners.ViewClickListener
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.task.SelectionHelper
import app.settings.AppSettings
import app.statistic3.NotifyCheckedListener
import app.task2.GapViewClickListener
import app.task2.RealmTask

class PickupTimesChallengeActivity : BaseActivity() {
    lateinit var binding: ChooseTimerBinding

    override fun createPageId() = PageId(10)

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        // Inflated with no parent, so root is the layout's own top view; it is later cast to
        // LinearLayout, which only works if the layout's root is one.
        val root = layoutInflater.inflate(R.layout.activity_pickup_times_challenge, null, false)

        // Looks up a required child view, failing like a generated view binding does
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val pickupTimes10 = requireChild<SelectSettingItemView>(R.id.pickup_times_challenge_10)
        val pickupTimes25 = requireChild<SelectSettingItemView>(R.id.pickup_times_challenge_25)
        val pickupTimesEvery = requireChild<SelectSettingItemView>(R.id.pickup_times_challenge_every)
        val gapLayout = requireChild<SettingLayout>(R.id.pickup_times_challenge_gap_layout)
        val gapTitle = requireChild<CustomTextView>(R.id.pickup_times_challenge_gap_title)
        val limit = requireChild<TextSettingItemView>(R.id.pickup_times_challenge_limit)
        val challengeSwitch = requireChild<SwitchSettingItemView>(R.id.pickup_times_challenge_switch)
        val tips = requireChild<CustomTextView>(R.id.pickup_times_challenge_tips)
        // The scroll view is looked up only so that a missing view fails here; the result is not
        // kept.
        requireChild<ScrollListenerScrollView>(R.id.pickup_times_scroll_view)
        val layout = root as LinearLayout
        binding = ChooseTimerBinding(
            layout, pickupTimes10, pickupTimes25, pickupTimesEvery, gapLayout, gapTitle,
            limit, challengeSwitch, tips, 4
        )
        setContentView(layout)

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        val existingLimit = AppSettings.pickupTimesLimit()
        (binding.pickupTimesChallengeLimit as TextSettingItemView).setText(Logger.formatNumber(existingLimit).toString())
        (binding.pickupTimesChallengeLimit as TextSettingItemView).setOnClickListener(ViewClickListener(this, 15))

        updateGapVisibility()

        (binding.pickupTimesChallengeSwitch as SwitchSettingItemView)
            .setChecked(AppSettings.prefs.getBoolean("openPickupTimes", true))
        (binding.pickupTimesChallengeSwitch as SwitchSettingItemView)
            .setOnCheckedChangeListener(NotifyCheckedListener(this, 4))

        // tips
        val task = RealmTask
        var realm: Realm? = null
        // The finally block closes the Realm whether invoke returns or throws, and the null check
        // covers getDefaultInstance itself failing.
        val dailyList = try {
            realm = Realm.getDefaultInstance()
            task.invoke(realm)
        } finally {
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
        val totalPickupTimes = dailyList.sumOf { it.pickupTimes.toInt() }
        // Days with zero pickups count toward the total but not the divisor, and integer division
        // drops the remainder. For example, days of 30, 0 and 51 give a total of 81 over 2 days,
        // so 40; if no day is positive the average is 0.
        val avgPickupTimes = if (dailyList.isEmpty()) 0 else {
            dailyList.filter { it.pickupTimes > 0 }.count().let {
                if (it == 0) 0 else totalPickupTimes / it
            }
        }
        (binding.pickupTimesChallengeTips as CustomTextView).setText(
            resources.getString(R.string.pickup_times_challenge_tips,
            Logger.formatNumber(60),
                Logger.formatNumber(avgPickupTimes)
            )
        )

        // select pickup times
        val pickupTimesGap = AppSettings.prefs.getInt("pickupTimesGap", 10)

        // The order every, 10, 25 matches pickupTimesLimits (1, 10, 25), so the stored gap's index
        // picks the matching row. A stored 25 gives index 2 and the 25 row; a value not in the
        // array gives -1.
        val lastSelects = arrayOf(
            binding.pickupTimesEvery as SelectSettingItemView,
            binding.pickupTimes10 as SelectSettingItemView,
            binding.pickupTimes25 as SelectSettingItemView,
        )
        SelectionHelper.select(pickupTimesLimits.indexOf(pickupTimesGap), lastSelects)
        lastSelects.forEach {
            it.setOnClickListener(GapViewClickListener(0, lastSelects))
        }
    }

    /**
     * Reads the preference on every call, defaulting to on, so calling it again after the switch
     * changes reapplies visibility; when off, both views are GONE and take no space.
     */
    fun updateGapVisibility() {
        val views = arrayOf<View>(
            binding.pickupTimesChallengeGapTitle as CustomTextView,
            binding.pickupTimesChallengeGapLayout as SettingLayout,
        )
        for (view in views) {
            view.visibility =
                if (AppSettings.prefs.getBoolean("openPickupTimes", true)) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called by EventBus for each posted DurationSelector; it only refreshes the shown limit text
     * and does not write any setting.
     */
    @Subscribe
    fun onPickupTimesLimitUpdateEvent(pickupTimesLimitUpdateEvent: DurationSelector) {
        val existingLimit = pickupTimesLimitUpdateEvent.limit
        (binding.pickupTimesChallengeLimit as TextSettingItemView).setText(Logger.formatNumber(existingLimit).toString())
    }

    /**
     * JvmField exposes the array as a plain static field to Java callers; its order must stay in
     * step with the select rows above.
     */
    companion object {
        @JvmField
        val pickupTimesLimits = arrayOf(1, 10, 25)
    }
}
