/*
 * Serves two layouts through two constructors: one fills the six settings-page fields, the other
 * the card fields, and whichever set the chosen constructor skips stays null. All fields are
 * public and mutable.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by two layouts: the focus general settings page and the focus statistic
 * tag card. Fields of the other layout stay null; they are typed broadly.
 */
public final class FocusGeneralSettingBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    /**
     * Set only by the first constructor.
     */
    public View focusMode;
    public View clockShowContent;
    public View clockShowSeconds;
    public View pauseCount;
    public View pauseDuration;
    public View whiteNoise;
    public View changeColor;
    /**
     * Set only by the second constructor.
     */
    public View chart;
    public View topLayout;
    public View tagList;
    public View separator;
    public View viewAll;

    /**
     * Takes the same six views in the same order as FocusGeneralSettingPageBinding, but typed as
     * View, so no row type is checked here.
     */
    public FocusGeneralSettingBinding(@NonNull View rootView, View focusMode, View clockShowContent,
            View clockShowSeconds, View pauseCount, View pauseDuration, View whiteNoise) {
        this.rootView = rootView;
        this.focusMode = focusMode;
        this.clockShowContent = clockShowContent;
        this.clockShowSeconds = clockShowSeconds;
        this.pauseCount = pauseCount;
        this.pauseDuration = pauseDuration;
        this.whiteNoise = whiteNoise;
    }

    /**
     * Fills the card fields in parameter order; the six settings-page fields stay null.
     */
    public FocusGeneralSettingBinding(@NonNull View rootView, View changeColor, View chart,
            View proMask, View topLayout, View tagList, View separator, View viewAll) {
        this.rootView = rootView;
        this.changeColor = changeColor;
        this.chart = chart;
        this.topLayout = topLayout;
        this.tagList = tagList;
        this.separator = separator;
        this.viewAll = viewAll;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
