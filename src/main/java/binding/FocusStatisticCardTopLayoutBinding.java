package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The top row of a focus statistic card. */
public final class FocusStatisticCardTopLayoutBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final View icon;
    public final View msg;
    public final View share;
    public final View title;

    public FocusStatisticCardTopLayoutBinding(
            @NonNull View rootView,
            View icon,
            View msg,
            View share,
            View title) {
        this.rootView = rootView;
        this.icon = icon;
        this.msg = msg;
        this.share = share;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
