/*
 * Shows the general focus settings page. onCreateView looks up six item views and builds the
 * binding. onViewCreated gives each tappable row a FocusGeneralClickListener and the seconds
 * switch a SwitchChangeListener, then fills every row from stored settings through
 * refreshSettings. While attached, the fragment is registered with the default EventBus, and each
 * subscribed event reruns the same full refresh, so the rows follow values changed by the pickers.
 * binding is lateinit and is set only when onCreateView succeeds, so anything that reads it
 * depends on that having happened first.
 */
package app.focus.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import binding.FocusGeneralSettingPageBinding as FocusGeneralSettingBinding
import app.data.Clock
import app.focus.FlipClockLabels
import focus.WhiteNoiseType
import app.focus.WhiteNoiseUtils
import app.log.DateUtils2
import app.log.Logger
import app.pro.ProState
import app.pro.ProUpdateEvent
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.util4.AppUtils
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseFragment
import com.solviria.offscreen.focus.itemview.SwitchFocusSettingItemView
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView
import clock.FlipClockTypeChangedEvent
import event.FocusModeUpdateEvent
import event.FocusPauseDurationEvent
import event.PauseCountEvent
import event.WhiteNoiseUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FocusGeneralSettingFragment : BaseFragment() {
    companion object {
        /**
         * FocusGeneralClickListener uses this as the tag for every dialog it shows from this page.
         */
        const val TAG = "FocusGeneralSettingFragment"
    }

    private lateinit var binding: FocusGeneralSettingBinding

    /**
     * Codes 0 to 4 select the branches of FocusGeneralClickListener.onClick; the clock content
     * row's 4 falls into the catch-all branch. refreshSettings runs last, so the rows show stored
     * values once the listeners are in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.whiteNoise.setOnClickListener(FocusGeneralClickListener(this, 0))
        binding.focusMode.setOnClickListener(FocusGeneralClickListener(this, 1))
        binding.pauseCount.setOnClickListener(FocusGeneralClickListener(this, 2))
        binding.pauseDuration.setOnClickListener(FocusGeneralClickListener(this, 3))
        binding.clockShowSeconds.setOnCheckedChangeListener(SwitchChangeListener(0))
        binding.clockShowContent.setOnClickListener(FocusGeneralClickListener(this, 4))

        refreshSettings()
    }

    override fun createPageId(): PageId {
        return PageId(29)
    }

    /**
     * Rereads every setting and overwrites the row texts. It keeps no state of its own, so
     * repeated calls from the event handlers give the same display for the same stored values.
     */
    private fun refreshSettings() {
        // 白噪音
        val whiteNoiseType = Clock.whiteNoise
        var selectNoiseType = whiteNoiseType
        // A non-pro user whose stored noise is a pro noise sees the off label. Only the shown text
        // changes; Clock.whiteNoise keeps its stored value.
        if (!ProState.isPro && WhiteNoiseUtils.isProNoise(whiteNoiseType)) {
            selectNoiseType = WhiteNoiseType.off.name
        }
        binding.whiteNoise.setText(WhiteNoiseUtils.toLabel(selectNoiseType))

        // 专注模式
        val focusMode = Clock.focusMode
        val displayName = FlipClockLabels.getModeName(focusMode)
        binding.focusMode.setText(displayName)

        // 暂停次数
        binding.pauseCount.setShowPro(!ProState.isPro)
        binding.pauseCount.setText(
            Logger.formatNumber(
                Clock.prefs.getInt(
                    "pauseCount",
                    2
                )
            )
        )

        // 暂停时长
        binding.pauseDuration.setShowPro(!ProState.isPro)
        binding.pauseDuration.setText(
            DateUtils2.formatDuration(
                Clock.pauseDuration
            )
        )

        val clockShowType = Clock.prefs.getInt("flipClockType", 0)
        // Only 1 gives the timer label. 0 and any other stored value give the current time label.
        if (clockShowType == 1) {
            binding.clockShowContent.setText(StringResources.timer)
        } else {
            binding.clockShowContent.setText(StringResources.focus_setting_flip_clock_now_time)
        }

        val boolean = Clock.prefs.getBoolean("flipClockShowSeconds", false)
        // 更新开关状态时先移除监听，避免触发回调
        val clockShowSeconds = binding.clockShowSeconds
        // The listener put back is the item view's own checkedChangeListener property, so whatever
        // that holds stays attached after the refresh.
        val switchBinding = clockShowSeconds.binding
        (switchBinding.switchView as Switch).setOnCheckedChangeListener(null)
        (switchBinding.switchView as Switch).isChecked = boolean
        (switchBinding.switchView as Switch).setOnCheckedChangeListener(clockShowSeconds.checkedChangeListener)
    }

    /**
     * Handlers with no thread mode run on the posting thread, which is EventBus's default. Each
     * ignores the event's contents and rereads all settings.
     */
    @Subscribe
    fun focusFlipTypeUpdateEvent(event: FlipClockTypeChangedEvent) {
        refreshSettings()
    }

    @Subscribe
    fun focusModeUpdateEvent(event: FocusModeUpdateEvent) {
        refreshSettings()
    }

    @Subscribe
    fun focusPauseCountUpdateEvent(event: PauseCountEvent) {
        refreshSettings()
    }

    @Subscribe
    fun focusPauseDurationUpdateEvent(event: FocusPauseDurationEvent) {
        refreshSettings()
    }

    /**
     * Only this handler is moved to the main thread. A pro change affects the white noise label
     * and both pro badges, so it refreshes everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun proUpdateEvent(event: ProUpdateEvent) {
        refreshSettings()
    }

    @Subscribe
    fun whiteNoiseUpdateEvent(event: WhiteNoiseUpdateEvent) {
        refreshSettings()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice; onDetach undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutRes.fragment_focus_general_setting, container, false)
        // id is updated before each lookup, so if a lookup returns null, the exception below names
        // the view that was missing. The lookups are nested, so the first missing view stops the
        // rest.
        var id = ResourceIds.focus_setting_focus_mode
        val focusMode = AppUtils.findChildById(
            view,
            id
        ) as TextFocusSettingItemView?
        if (focusMode != null) {
            id = ResourceIds.focus_setting_page_clock_show_content
            val clockShowContent = AppUtils.findChildById(
                view,
                id
            ) as TextFocusSettingItemView?
            if (clockShowContent != null) {
                id = ResourceIds.focus_setting_page_clock_show_seconds
                val clockShowSeconds = AppUtils.findChildById(
                    view,
                    id
                ) as SwitchFocusSettingItemView?
                if (clockShowSeconds != null) {
                    id = ResourceIds.focus_setting_pause_count
                    val pauseCount = AppUtils.findChildById(
                        view,
                        id
                    ) as TextFocusSettingItemView?
                    if (pauseCount != null) {
                        id = ResourceIds.focus_setting_pause_duration
                        val pauseDuration = AppUtils.findChildById(
                            view,
                            id
                        ) as TextFocusSettingItemView?
                        if (pauseDuration != null) {
                            id = ResourceIds.focus_setting_white_noise
                            val whiteNoise = AppUtils.findChildById(
                                view,
                                id
                            ) as TextFocusSettingItemView?
                            if (whiteNoise != null) {
                                // The root must be a LinearLayout for this cast. binding is
                                // assigned only here, after all six views were found.
                                this.binding = FocusGeneralSettingBinding(
                                    view as LinearLayout,
                                    focusMode,
                                    clockShowContent,
                                    clockShowSeconds,
                                    pauseCount,
                                    pauseDuration,
                                    whiteNoise
                                )
                                return view
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; id still holds that lookup's resource ID.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.getResources().getResourceName(id)
            )
        )
    }
}
