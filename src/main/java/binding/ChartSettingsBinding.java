/*
 * Holds the views of one of two setting layouts under shared field names, so code that serves
 * either layout can read the same fields. Each constructor sets layoutVariant to 0 or 1 and fills
 * every field. A field can hold a different widget class in each layout, and the root sits in
 * primaryRoot for variant 0 but in secondaryRoot for variant 1. getRoot reads layoutVariant to
 * pick between the two, so callers must check layoutVariant before casting any field to a concrete
 * class.
 */
package binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solviria.offscreen.focus.itemview.TagIconView;
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView;
import com.solviria.offscreen.setting.view.SwitchSettingItemView;
import com.solviria.offscreen.setting.view.TextSettingItemView;
import com.solviria.offscreen.view.CustomTextView;
import com.solviria.offscreen.view.chart.DurationChartView;

import androidx.viewbinding.ViewBinding;

public final class ChartSettingsBinding implements ViewBinding {
    /**
     * 0 for the FrameLayout-rooted constructor and 1 for the other; getRoot treats every value
     * except 0 as 1.
     */
    public final int layoutVariant;
    public final View secondaryRoot;
    public final ViewGroup switchView;
    public final LinearLayout headerLayout;
    public final ViewGroup chartView;
    public final ImageView iconView;
    public final FrameLayout primaryRoot;
    public final CustomTextView titleView;
    public final View badgeView;
    public final CustomTextView subtitleView;
    public final View hintView;
    public final ViewGroup actionLayout;
    public final ConstraintLayout timeView;
    public final ViewGroup extraLayout;
    public final View dividerView;

    /**
     * Variant 0: the FrameLayout root goes to primaryRoot and secondaryRoot holds a FrameLayout
     * child. chartView, badgeView, hintView, actionLayout, timeView and extraLayout all hold
     * TextFocusSettingItemViews, and dividerView holds a TagIconView.
     */
    public ChartSettingsBinding(
        @NonNull FrameLayout rootView,
        @NonNull TextFocusSettingItemView badgeView,
        @NonNull TextFocusSettingItemView childFocusView,
        @NonNull LinearLayout totalTimeView,
        @NonNull TextFocusSettingItemView focusedMinusBadge,
        @NonNull CustomTextView focusedPlusBadge,
        @NonNull ImageView frameLayoutView9,
        @NonNull FrameLayout linearLayoutView7,
        @NonNull FrameLayout linearLayoutView9,
        @NonNull TextFocusSettingItemView frameLayoutView7,
        @NonNull TextFocusSettingItemView focusedTimeView,
        @NonNull TagIconView noFocusedView,
        @NonNull TextFocusSettingItemView frameLayoutView8,
        @NonNull CustomTextView linearLayoutView8) {
        this.layoutVariant = 0;
        this.primaryRoot = rootView;
        this.chartView = badgeView;
        this.badgeView = childFocusView;
        this.headerLayout = totalTimeView;
        this.hintView = focusedMinusBadge;
        this.titleView = focusedPlusBadge;
        this.iconView = frameLayoutView9;
        this.secondaryRoot = linearLayoutView7;
        this.switchView = linearLayoutView9;
        this.actionLayout = frameLayoutView7;
        this.timeView = focusedTimeView;
        this.dividerView = noFocusedView;
        this.extraLayout = frameLayoutView8;
        this.subtitleView = linearLayoutView8;
    }

    /**
     * Variant 1: the root goes to secondaryRoot and primaryRoot holds a FrameLayout child. Here
     * chartView is a DurationChartView, switchView a SwitchSettingItemView and timeView a
     * TextSettingItemView.
     */
    public ChartSettingsBinding(
        @NonNull View rootView,
        @NonNull SwitchSettingItemView settingView,
        @NonNull LinearLayout timerTextView,
        @NonNull DurationChartView todoView,
        @NonNull ImageView moreView,
        @NonNull FrameLayout detailHeaderView,
        @NonNull CustomTextView taskText,
        @NonNull ImageView viewLineView,
        @NonNull CustomTextView viewLineView4,
        @NonNull CustomTextView textView2,
        @NonNull LinearLayout view1,
        @NonNull TextSettingItemView imageView7,
        @NonNull LinearLayout textView21,
        @NonNull View dateView) {
        this.layoutVariant = 1;
        this.secondaryRoot = rootView;
        this.switchView = settingView;
        this.headerLayout = timerTextView;
        this.chartView = todoView;
        this.iconView = moreView;
        this.primaryRoot = detailHeaderView;
        this.titleView = taskText;
        this.badgeView = viewLineView;
        this.subtitleView = viewLineView4;
        this.hintView = textView2;
        this.actionLayout = view1;
        this.timeView = imageView7;
        this.extraLayout = textView21;
        this.dividerView = dateView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Example: a binding built by the second constructor has layoutVariant 1, so this returns
        // secondaryRoot, which is the rootView passed to that constructor.
        switch (layoutVariant) {

            case 0:
                return primaryRoot;
            default:
                return secondaryRoot;
        }
    }
}
