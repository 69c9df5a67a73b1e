/*
 * Shows the continuous-use challenge settings: the saved limit, an on/off switch, and a tip
 * comparing the default limit with the user's average longest continuous use. The switch combines
 * a stored preference with Pro status. The activity registers with EventBus in onCreateInternal
 * and unregisters in onDestroy, so it can refresh the switch on Pro changes and the limit text on
 * limit changes. The daily records are read once, from a Realm instance that is closed before the
 * average is computed.
 */
package com.solviria.offscreen.setting

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import binding.GuideBinding
import app.statistic.DailyFieldSelector
import app.listeners.ViewClickListener
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.ScrollListenerScrollView
import app.task2.RealmTask
import events.ContinuousUseLimitUpdateEvent
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.pro.ProState
import app.pro.ProUpdateEvent
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.settings.AppSettings
import app.statistic3.NotifyCheckedListener
import app.log.DateUtils2

class ContinuousUseChallengeActivity : BaseActivity() {

    override fun createPageId(): PageId = PageId(13)

    lateinit var binding: GuideBinding

    /**
     * This is re-run on every Pro update. The switch shows the Pro icon only for non-Pro users,
     * and the listener is attached after the checked state is set.
     */
    fun updateSwitchState() {
        val proState = ProState
        (binding.switchView as SwitchSettingItemView).setShowProIcon(!proState.isPro)
        (binding.switchView as SwitchSettingItemView).setChecked(
            if (!AppSettings.prefs.getBoolean("openContinuousUseNotify", false) || !proState.isPro) {
                false
            } else {
                true
            }
        )
        (binding.switchView as SwitchSettingItemView).setOnCheckedChangeListener(NotifyCheckedListener(this, 2))
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_continuous_use_challenge, null, false)

        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val limitView = ViewBindings.findChildViewById<TextSettingItemView>(view, ResourceIds.continuous_use_challenge_limit)
            ?: missingView(ResourceIds.continuous_use_challenge_limit)
        ViewBindings.findChildViewById<ScrollListenerScrollView>(view, ResourceIds.continuous_use_challenge_scroll_view)
            ?: missingView(ResourceIds.continuous_use_challenge_scroll_view)
        val switchView = ViewBindings.findChildViewById<SwitchSettingItemView>(view, ResourceIds.continuous_use_challenge_switch)
            ?: missingView(ResourceIds.continuous_use_challenge_switch)
        val tipsView = ViewBindings.findChildViewById<CustomTextView>(view, ResourceIds.continuous_use_challenge_tips)
            ?: missingView(ResourceIds.continuous_use_challenge_tips)

        val root = view as LinearLayout
        binding = GuideBinding(19, root, limitView, switchView, tipsView)
        setContentView(root)

        EventBus.getDefault().apply {
            // EventBus throws if the same subscriber is registered twice, so the check guards
            // against a repeated call.
            if (!isRegistered(this@ContinuousUseChallengeActivity)) {
                register(this@ContinuousUseChallengeActivity)
            }
        }

        // When nothing is stored, the default limit is both shown and used.
        val limit = AppSettings.prefs.getLong("continuousUseLimit", AppSettings.DEFAULT_CONTINUOUS_USE_LIMIT)
        (binding.limitView as TextSettingItemView).apply {
            setText(DateUtils2.formatDuration(limit))
            setOnClickListener(ViewClickListener(this@ContinuousUseChallengeActivity, 13))
        }

        updateSwitchState()

        var averageContinuousUse = 0L

        var realm: Realm? = null
        // The finally block closes the Realm even if the query throws, and it skips the close when
        // no instance was obtained.
        val dailies = try {
            realm = Realm.getDefaultInstance()
            RealmTask.ALL_DAILIES.invoke(realm)
        } finally {
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }

        val getValueTask = DailyFieldSelector.MAX_CONTINUOUS_USE
        // Each selected value is cast to Long, so a selector returning any other type throws here.
        val totalAverageContinuousUse = dailies.sumOf { getValueTask(it) as Long }

        // Average over the days that recorded any continuous use
        val usedDays = dailies.count { it.maxContinuousUse > 0L }
        // Zero-use days add nothing to the sum and are left out of the divisor. For example, days
        // with 0, 30 and 60 minutes give 90 / 2 = 45 minutes. With no used days, the average stays
        // 0.
        if (usedDays != 0) averageContinuousUse = totalAverageContinuousUse / usedDays

        (binding.tipsView as CustomTextView).text = resources.getString(
            StringResources.continuous_use_challenge_tips,
            DateUtils2.formatDuration(AppSettings.DEFAULT_CONTINUOUS_USE_LIMIT),
            DateUtils2.formatDuration(averageContinuousUse)
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery is required because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(proUpdateEvent: ProUpdateEvent) = updateSwitchState()

    /**
     * With the default thread mode, this runs on the thread that posted the event, and it shows
     * the limit carried by the event.
     */
    @Subscribe
    fun onScreenLimitUpdateEvent(event: ContinuousUseLimitUpdateEvent) {
        (binding.limitView as TextSettingItemView).setText(DateUtils2.formatDuration(event.limit))
    }
}
