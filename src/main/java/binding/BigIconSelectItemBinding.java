package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A selectable list row with a big icon and a message. */
public final class BigIconSelectItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final View icon;
    public final View layout;
    public final View isSelected;
    public final View message;
    public final View title;

    public BigIconSelectItemBinding(
            @NonNull View rootView,
            View iconView,
            View frameLayout,
            View selectedView,
            View messageView,
            View titleView) {
        this.rootView = rootView;
        this.icon = iconView;
        this.layout = frameLayout;
        this.isSelected = selectedView;
        this.message = messageView;
        this.title = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
