package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by several layouts of the same shape. Each constructor call names its
 * layout by kind, and the fields of that layout are filled from the views in order; fields of
 * the other layouts stay null. Fields are typed broadly, as the layouts hold different views.
 */
public final class AddFocusBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public View btn1;
    public View btn2;
    public View icon;
    public View msg;
    public View title;
    public View duration;
    public View end;
    public View start;
    public View tag;
    public View titleBar;
    public View blockChart;
    public View blockTimeLayout;
    public View timeLayout;
    public View tipsIcon;
    public View tipsText;
    public View topLayout;
    public View centerMask;
    public View hour;
    public View minute;
    public View progress;

    public AddFocusBinding(@NonNull View rootView, View view1, View view2, View view3,
            View view4, View view5, int kind) {
        this.rootView = rootView;
        switch (kind) {
            case 5: // FocusCoverNotifyView
                btn1 = view1;
                btn2 = view2;
                icon = view3;
                msg = view4;
                title = view5;
                break;
            case 4: // AddFocusActivity
                duration = view1;
                end = view2;
                start = view3;
                tag = view4;
                titleBar = view5;
                break;
            default:
                break;
        }
    }

    /** The two layouts of this shape: a focus statistic block card and the countdown picker. */
    public AddFocusBinding(@NonNull View rootView, View view1, View view2, View view3,
            View view4, View view5, View view6) {
        this.rootView = rootView;
        blockChart = view1;
        blockTimeLayout = view3;
        tipsIcon = view4;
        tipsText = view5;
        topLayout = view6;
        centerMask = view1;
        duration = view2;
        hour = view3;
        minute = view4;
        progress = view5;
        timeLayout = view6;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
