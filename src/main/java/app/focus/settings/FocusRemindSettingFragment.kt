/*
 * Shows the focus reminder settings page: eight switches, each backed by a stored boolean key such
 * as startFocusVoice or playVoiceOnMute. onCreateView finds the eight switch item views and wraps
 * them, with the ScrollView root, in the binding. onViewCreated then sets each switch from its
 * stored value and attaches a SwitchChangeListener whose index identifies that switch. The indexes
 * 1 to 8 used here do not overlap the 0 that the general settings page gives its seconds switch.
 */
package app.focus.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.data.Clock
import app.res2.LayoutRes
import app.res2.ResourceIds
import binding.FocusRemindSettingBinding as ChooseTimerBinding
import app.util4.AppUtils
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseFragment
import com.solviria.offscreen.focus.itemview.SwitchFocusSettingItemView

/**
 * 专注提醒
 */
class FocusRemindSettingFragment : BaseFragment() {

    /**
     * Set only in onCreateView once all eight views are found. onViewCreated reads it, so it
     * depends on that order.
     */
    private lateinit var binding: ChooseTimerBinding

    override fun createPageId(): PageId {
        return PageId(30)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: android.os.Bundle?
    ): View {
        // Each lookup first updates id, so the exception at the end names the first view that
        // could not be found; the nested checks stop at that view.
        val view = inflater.inflate(LayoutRes.fragment_focus_remind_setting, container, false)
        var id = ResourceIds.focus_remind_setting_play_voice_on_mute
        val playVoiceOnMute = AppUtils.findChildById(view, id) as SwitchFocusSettingItemView?
        if (playVoiceOnMute != null) {
            id = ResourceIds.focus_remind_setting_start_focus_notify
            val startFocusNotify = AppUtils.findChildById(view, id) as SwitchFocusSettingItemView?
            if (startFocusNotify != null) {
                id = ResourceIds.focus_remind_setting_start_focus_vibrate
                val startFocusVibrate = AppUtils.findChildById(view, id) as SwitchFocusSettingItemView?
                if (startFocusVibrate != null) {
                    id = ResourceIds.focus_remind_setting_start_focus_voice
                    val startFocusVoice = AppUtils.findChildById(view, id) as SwitchFocusSettingItemView?
                    if (startFocusVoice != null) {
                        id = ResourceIds.focus_setting_remind_setting_finish_vibrate
                        val finishVibrate = AppUtils.findChildById(view, id) as SwitchFocusSettingItemView?
                        if (finishVibrate != null) {
                            id = ResourceIds.focus_setting_remind_setting_finish_voice
                            val finishVoice = AppUtils.findChildById(view, id) as SwitchFocusSettingItemView?
                            if (finishVoice != null) {
                                id = ResourceIds.focus_setting_remind_setting_interrupt_vibrate
                                val interruptVibrate =
                                    AppUtils.findChildById(view, id) as SwitchFocusSettingItemView?
                                if (interruptVibrate != null) {
                                    id = ResourceIds.focus_setting_remind_setting_interrupt_voice
                                    val interruptVoice =
                                        AppUtils.findChildById(view, id) as SwitchFocusSettingItemView?
                                    if (interruptVoice != null) {
                                        // The root must be a ScrollView for this cast. The views
                                        // are passed in a different order from the lookups: start
                                        // notify, vibrate and voice first, then the finish and
                                        // interrupt pairs.
                                        this.binding =
                                            ChooseTimerBinding(
                                                view as ScrollView, playVoiceOnMute,
                                                startFocusNotify, startFocusVibrate, startFocusVoice, finishVibrate,
                                                finishVoice, interruptVibrate, interruptVoice, 9
                                            )
                                        return view
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a null lookup. getResourceName turns the saved id into its resource
        // name for the message.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.getResources().getResourceName(id)
            )
        )
    }


    /**
     * Each switch follows the same two steps. First its checked state is set from its stored key,
     * with true passed as the default. Only then is its listener attached, so the initial state is
     * never reported to that listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SwitchFocusSettingItemView.setSwitchChecked(
            binding.focusRemindSettingStartFocusVoice,
            Clock.prefs.getBoolean(
                "startFocusVoice",
                true
            )
        )
        // Index 1 goes with startFocusVoice. The rest are 2 startFocusVibrate, 3 startFocusNotify,
        // 4 interruptFocusVoice, 5 interruptFocusVibrate, 6 finishFocusVoice, 7 finishFocusVibrate
        // and 8 playVoiceOnMute.
        binding.focusRemindSettingStartFocusVoice.setOnCheckedChangeListener(
            SwitchChangeListener(
                1
            )
        )

        SwitchFocusSettingItemView.setSwitchChecked(
            binding.focusRemindSettingStartFocusVibrate,
            Clock.prefs.getBoolean(
                "startFocusVibrate",
                true
            )
        )
        binding.focusRemindSettingStartFocusVibrate.setOnCheckedChangeListener(
            SwitchChangeListener(
                2
            )
        )

        SwitchFocusSettingItemView.setSwitchChecked(
            binding.focusRemindSettingStartFocusNotify,
            Clock.prefs.getBoolean(
                "startFocusNotify",
                true
            )
        )
        binding.focusRemindSettingStartFocusNotify.setOnCheckedChangeListener(
            SwitchChangeListener(
                3
            )
        )

        SwitchFocusSettingItemView.setSwitchChecked(
            binding.focusSettingRemindSettingInterruptVoice,
            Clock.prefs.getBoolean(
                "interruptFocusVoice",
                true
            )
        )
        binding.focusSettingRemindSettingInterruptVoice.setOnCheckedChangeListener(
            SwitchChangeListener(
                4
            )
        )

        SwitchFocusSettingItemView.setSwitchChecked(
            binding.focusSettingRemindSettingInterruptVibrate,
            Clock.prefs.getBoolean(
                "interruptFocusVibrate",
                true
            )
        )
        binding.focusSettingRemindSettingInterruptVibrate.setOnCheckedChangeListener(
            SwitchChangeListener(
                5
            )
        )

        // The finish switches store under finishFocusVoice and finishFocusVibrate. Their view IDs
        // start with focus_setting_remind_setting, not focus_remind_setting.
        SwitchFocusSettingItemView.setSwitchChecked(
            binding.focusSettingRemindSettingFinishVoice,
            Clock.prefs.getBoolean(
                "finishFocusVoice",
                true
            )
        )
        binding.focusSettingRemindSettingFinishVoice.setOnCheckedChangeListener(
            SwitchChangeListener(
                6
            )
        )

        SwitchFocusSettingItemView.setSwitchChecked(
            binding.focusSettingRemindSettingFinishVibrate,
            Clock.prefs.getBoolean(
                "finishFocusVibrate",
                true
            )
        )
        binding.focusSettingRemindSettingFinishVibrate.setOnCheckedChangeListener(
            SwitchChangeListener(
                7
            )
        )

        // The mute switch is handled last here with index 8, although it is the first view looked
        // up in onCreateView.
        SwitchFocusSettingItemView.setSwitchChecked(
            binding.focusRemindSettingPlayVoiceOnMute,
            Clock.prefs.getBoolean(
                "playVoiceOnMute",
                true
            )
        )
        binding.focusRemindSettingPlayVoiceOnMute.setOnCheckedChangeListener(
            SwitchChangeListener(8)
        )
    }
}
