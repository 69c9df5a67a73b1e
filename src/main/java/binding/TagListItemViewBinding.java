/*
 * Keeps the views of one focus tag list row as the caller passes them and returns the root through
 * getRoot. The content layout is stored under two final names, tagListItemViewContentLayout and
 * contentView, so both always refer to the same object. No view is looked up or checked here.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.focus.itemview.TagIconView;
import com.solviria.offscreen.view.CustomTextView;

/** A row of the focus tag list. The kind names the layout (2). */
public final class TagListItemViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final ConstraintLayout tagListItemViewContentLayout;
    /** The row's content, which a swipe moves sideways (the same view as the content layout). */
    public final ConstraintLayout contentView;
    public final ImageView tagListItemViewMultipleChoose;
    public final ImageView tagListItemViewRightIcon;
    public final FrameLayout tagListItemViewRightLayout;
    public final TagIconView tagListItemViewTagIconView;
    public final CustomTextView tagListItemViewTime;
    public final CustomTextView tagListItemViewTimer;
    public final CustomTextView tagListItemViewTitle;

    /**
     * Arguments after the two layouts follow the field order; time, timer and title are all
     * CustomTextView, so swapping any two compiles but binds the wrong text views.
     */
    public TagListItemViewBinding(
            @NonNull View rootView,
            ConstraintLayout tagListItemView,
            ConstraintLayout contentLayout,
            ImageView multipleChoose,
            ImageView rightIcon,
            FrameLayout rightLayout,
            TagIconView tagIconView,
            CustomTextView time,
            CustomTextView timer,
            CustomTextView title,
            int kind) {
        this.rootView = rootView;
        // The contentLayout argument, not tagListItemView, fills both content fields.
        this.tagListItemViewContentLayout = contentLayout;
        this.contentView = contentLayout;
        this.tagListItemViewMultipleChoose = multipleChoose;
        this.tagListItemViewRightIcon = rightIcon;
        this.tagListItemViewRightLayout = rightLayout;
        this.tagListItemViewTagIconView = tagIconView;
        this.tagListItemViewTime = time;
        this.tagListItemViewTimer = timer;
        this.tagListItemViewTitle = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
