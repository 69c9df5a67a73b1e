/*
 * Keeps a selectable row's tag icon, selection mark and title as the caller passes them and
 * returns the root through getRoot; no view is looked up or checked.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import com.solviria.offscreen.focus.itemview.TagIconView;
import com.solviria.offscreen.view.CustomTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A selectable list row: its tag icon, selected mark and title. */
public final class SelectItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final TagIconView icon;
    /**
     * Despite its name, isSelected holds the mark's ImageView, not a flag, and reads no state.
     */
    public final ImageView isSelected;
    public final CustomTextView title;

    public SelectItemBinding(
            @NonNull View rootView,
            TagIconView tagIconView,
            ImageView imageView,
            CustomTextView customTextView) {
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
