package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by several layouts of the same shape: a root and two views, kept in order
 * as firstView and secondView. The kind names the layout, which also reads them under its own
 * names; names of the other layouts stay null. Fields are typed broadly.
 */
public final class GuideItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public View firstView;
    public View secondView;
    public View second;
    public View third;
    public View recyclerView;
    public View titleView;
    public View startView;
    public View endView;

    public GuideItemBinding(@NonNull View rootView, View firstView, View secondView, int kind) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        switch (kind) {
            case 8: // select setting item view
                second = firstView;
                third = secondView;
                break;
            case 9: // timeline operation view
                recyclerView = firstView;
                titleView = secondView;
                break;
            default: // 6: main page
                break;
        }
    }

    /**
     * A guide page: its dividers, image, message and title, which the page sets up itself. The two
     * dividers slide in from the start and the end (startView, endView) and are shown when that
     * animation starts (firstView, secondView).
     */
    public GuideItemBinding(@NonNull View rootView, View dividerLeft, View dividerRight, View image,
            View message, View title) {
        this.rootView = rootView;
        this.firstView = dividerLeft;
        this.secondView = dividerRight;
        this.startView = dividerLeft;
        this.endView = dividerRight;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
