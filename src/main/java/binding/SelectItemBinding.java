package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A selectable list row: its tag icon, selected mark and title. */
public final class SelectItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final View icon;
    public final View isSelected;
    public final View title;

    public SelectItemBinding(
            @NonNull View rootView,
            View tagIconView,
            View imageView,
            View customTextView) {
        this.rootView = rootView;
        this.icon = tagIconView;
        this.isSelected = imageView;
        this.title = customTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
