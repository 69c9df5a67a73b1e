package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by several layouts of the same shape: a root and three views, kept in
 * order as firstView, secondView and thirdView. The kind names the layout, which also reads them
 * under its own names; names of the other layouts stay null. Fields are typed broadly.
 */
public final class GuideBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public View firstView;
    public View secondView;
    public View thirdView;
    public View limitView;
    public View switchView;
    public View tipsView;
    public View tabLayout;
    public View titleBar;
    public View viewPager;
    public View bottomTips;
    public View indicator;
    public View focusNotifyBtn;
    public View focusNotifyMsg;
    public View focusNotifyTitle;
    public View divider;
    public View tagIcon;
    public View label;

    public GuideBinding(int kind, @NonNull View rootView, View firstView, View secondView,
            View thirdView) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        switch (kind) {
            case 19: // continuous use challenge page
                limitView = firstView;
                switchView = secondView;
                tipsView = thirdView;
                break;
            case 21: // focus settings page
                tabLayout = firstView;
                titleBar = secondView;
                viewPager = thirdView;
                break;
            case 22: // guide page
                bottomTips = firstView;
                indicator = secondView;
                viewPager = thirdView;
                break;
            case 25: // timeline item: divider line, tag icon, label
                divider = firstView;
                tagIcon = secondView;
                label = thirdView;
                break;
            default: // 23, 24: focus setting item views
                break;
        }
    }

    /** The focus notification view: its button, close button, layout, message and title. */
    public GuideBinding(@NonNull View rootView, View button, View close, View layout,
            View message, View title) {
        this.rootView = rootView;
        this.focusNotifyBtn = button;
        this.focusNotifyMsg = message;
        this.focusNotifyTitle = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
