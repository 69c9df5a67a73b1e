package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The choose timer page: its fragment container. The kind names the layout (19). */
public final class ActivityChooseTimerBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final View fragment;

    public ActivityChooseTimerBinding(int kind, @NonNull View rootView, View fragmentView) {
        this.rootView = rootView;
        this.fragment = fragmentView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
