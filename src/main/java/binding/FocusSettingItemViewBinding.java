package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A focus setting row: its pro icon, right-hand layout and title. */
public final class FocusSettingItemViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final View proIcon;
    public final View rightLayout;
    public final View title;

    public FocusSettingItemViewBinding(
            @NonNull View rootView,
            View proIcon,
            View rightLayout,
            View title) {
        this.rootView = rootView;
        this.proIcon = proIcon;
        this.rightLayout = rightLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
