package layout;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of a layout included in a report frame; only its root is used. */
public final class IncludedLayoutBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public IncludedLayoutBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static IncludedLayoutBinding bind(@NonNull View view) {
        return new IncludedLayoutBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
