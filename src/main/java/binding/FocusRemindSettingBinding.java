/*
 * Holds the eight switch rows of the focus reminder page and the kind given at construction; every
 * field is final and set once, and getRoot returns the root passed in.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.focus.itemview.SwitchFocusSettingItemView;

/**
 * View binding of the focus reminder settings page (fragment_focus_remind_setting): its eight
 * switch rows. The kind is the page's kind among the bindings of this shape (9).
 */
public final class FocusRemindSettingBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    /**
     * Start-of-focus and mute rows carry the focusRemindSetting prefix; finish and interrupt rows
     * carry focusSettingRemindSetting.
     */
    public final SwitchFocusSettingItemView focusRemindSettingPlayVoiceOnMute;
    public final SwitchFocusSettingItemView focusRemindSettingStartFocusNotify;
    public final SwitchFocusSettingItemView focusRemindSettingStartFocusVibrate;
    public final SwitchFocusSettingItemView focusRemindSettingStartFocusVoice;
    public final SwitchFocusSettingItemView focusSettingRemindSettingFinishVibrate;
    public final SwitchFocusSettingItemView focusSettingRemindSettingFinishVoice;
    public final SwitchFocusSettingItemView focusSettingRemindSettingInterruptVibrate;
    public final SwitchFocusSettingItemView focusSettingRemindSettingInterruptVoice;
    /**
     * Stored as given, with no check against 9 or any other value.
     */
    public final int kind;

    /**
     * Parameter order matches the order in which ChooseTimerBinding's kind 9 fills its fields, so
     * the same eight views can go to either class in one order. Short parameter names map onto the
     * long field names by position, for example finishVoice into
     * focusSettingRemindSettingFinishVoice.
     */
    public FocusRemindSettingBinding(@NonNull View rootView,
            SwitchFocusSettingItemView playVoiceOnMute, SwitchFocusSettingItemView startFocusNotify,
            SwitchFocusSettingItemView startFocusVibrate, SwitchFocusSettingItemView startFocusVoice,
            SwitchFocusSettingItemView finishVibrate, SwitchFocusSettingItemView finishVoice,
            SwitchFocusSettingItemView interruptVibrate, SwitchFocusSettingItemView interruptVoice,
            int kind) {
        this.rootView = rootView;
        this.focusRemindSettingPlayVoiceOnMute = playVoiceOnMute;
        this.focusRemindSettingStartFocusNotify = startFocusNotify;
        this.focusRemindSettingStartFocusVibrate = startFocusVibrate;
        this.focusRemindSettingStartFocusVoice = startFocusVoice;
        this.focusSettingRemindSettingFinishVibrate = finishVibrate;
        this.focusSettingRemindSettingFinishVoice = finishVoice;
        this.focusSettingRemindSettingInterruptVibrate = interruptVibrate;
        this.focusSettingRemindSettingInterruptVoice = interruptVoice;
        this.kind = kind;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
