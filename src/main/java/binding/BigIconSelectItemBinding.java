/*
 * Holds the views of one selectable big-icon row, each set once by the constructor into a final
 * field; getRoot returns the row's root.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solviria.offscreen.view.CustomTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A selectable list row with a big icon and a message. */
public final class BigIconSelectItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final ImageView icon;
    public final FrameLayout layout;
    /**
     * isSelected holds an ImageView, not a boolean; it is whatever view was passed as
     * selectedView.
     */
    public final ImageView isSelected;
    public final CustomTextView message;
    public final CustomTextView title;

    /**
     * Parameters map to fields by position, not by name: iconView to icon, frameLayout to layout,
     * selectedView to isSelected, messageView to message, titleView to title. Nothing is checked,
     * so a null stays null.
     */
    public BigIconSelectItemBinding(
            @NonNull View rootView,
            ImageView iconView,
            FrameLayout frameLayout,
            ImageView selectedView,
            CustomTextView messageView,
            CustomTextView titleView) {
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
