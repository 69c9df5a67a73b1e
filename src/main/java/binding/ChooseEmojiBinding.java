package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by several layouts of the same shape. Each constructor call names its
 * layout by kind, and the fields of that layout are filled from the views in order; fields of
 * the other layouts stay null. Fields are typed broadly, as the layouts hold different views.
 */
public final class ChooseEmojiBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public View chart;
    public View topLayout;
    public View firstView;
    public View secondView;
    public View recyclerView;
    public View titleBar;

    /** The focus statistic duration card: its chart, top layout and pro mask. */
    public ChooseEmojiBinding(@NonNull View rootView, View chart, View topLayout, View proMask) {
        this.rootView = rootView;
        this.chart = chart;
        this.topLayout = topLayout;
    }

    /** Kind 8 (select tag view) and 9 (tag icon view) hold two views, 6 the emoji page. */
    public ChooseEmojiBinding(@NonNull View rootView, View view1, View view2, int kind) {
        this.rootView = rootView;
        switch (kind) {
            case 6:
                recyclerView = view1;
                titleBar = view2;
                break;
            default:
                firstView = view1;
                secondView = view2;
                break;
        }
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
