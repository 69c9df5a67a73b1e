/*
 * Holds the six rows of the focus general settings page with their concrete row types, all set
 * once by the constructor into final fields; clockShowSeconds is the only switch row, the other
 * five are text rows.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.focus.itemview.SwitchFocusSettingItemView;
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView;

/** View binding of the focus general settings page (fragment_focus_general_setting). */
public final class FocusGeneralSettingPageBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    public final TextFocusSettingItemView focusMode;
    public final TextFocusSettingItemView clockShowContent;
    public final SwitchFocusSettingItemView clockShowSeconds;
    public final TextFocusSettingItemView pauseCount;
    public final TextFocusSettingItemView pauseDuration;
    public final TextFocusSettingItemView whiteNoise;

    /**
     * Parameter order matches the first FocusGeneralSettingBinding constructor, so the same six
     * views can go to either binding in one order; nothing is checked, and a null stays in its
     * final field.
     */
    public FocusGeneralSettingPageBinding(@NonNull View rootView,
            TextFocusSettingItemView focusMode, TextFocusSettingItemView clockShowContent,
            SwitchFocusSettingItemView clockShowSeconds, TextFocusSettingItemView pauseCount,
            TextFocusSettingItemView pauseDuration, TextFocusSettingItemView whiteNoise) {
        this.rootView = rootView;
        this.focusMode = focusMode;
        this.clockShowContent = clockShowContent;
        this.clockShowSeconds = clockShowSeconds;
        this.pauseCount = pauseCount;
        this.pauseDuration = pauseDuration;
        this.whiteNoise = whiteNoise;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
