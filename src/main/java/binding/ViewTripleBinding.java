package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A root with two views, read as second and third. The kind names the layout (7). */
public final class ViewTripleBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final View second;
    public final View third;

    public ViewTripleBinding(@NonNull View rootView, View recyclerView, View titleView, int kind) {
        this.rootView = rootView;
        this.second = recyclerView;
        this.third = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
