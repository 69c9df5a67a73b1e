package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A row of the focus tag list. The kind names the layout (2). */
public final class TagListItemViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final View tagListItemViewContentLayout;
    public final View tagListItemViewMultipleChoose;
    public final View tagListItemViewRightIcon;
    public final View tagListItemViewRightLayout;
    public final View tagListItemViewTagIconView;
    public final View tagListItemViewTime;
    public final View tagListItemViewTimer;
    public final View tagListItemViewTitle;

    public TagListItemViewBinding(
            @NonNull View rootView,
            View tagListItemView,
            View contentLayout,
            View multipleChoose,
            View rightIcon,
            View rightLayout,
            View tagIconView,
            View time,
            View timer,
            View title,
            int kind) {
        this.rootView = rootView;
        this.tagListItemViewContentLayout = contentLayout;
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
