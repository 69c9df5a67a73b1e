/*
 * Binds an inflated home time line card: bind looks up the title, then the first entry, then the
 * second, and builds the binding only when all three are found. The card and its title are each
 * stored under two names, so container and rootLayout, and titleBar and titleView, always hold the
 * same objects.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res2.ResourceIds;

import com.solviria.offscreen.view.CustomTextView;

/**
 * View binding of the home page's time line card (home_time_line_layout): the card itself, its
 * title and its first and second entries.
 */
public final class TimeLineLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final CustomTextView titleBar;
    @NonNull
    public final ConstraintLayout panelLayout;
    @NonNull
    public final ConstraintLayout rowView;
    /** The focus list's names for the card and its title. */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CustomTextView titleView;

    public TimeLineLayoutBinding(@NonNull ConstraintLayout container,
            @NonNull CustomTextView titleBar, @NonNull ConstraintLayout panelLayout,
            @NonNull ConstraintLayout rowView) {
        this.container = container;
        this.titleBar = titleBar;
        this.panelLayout = panelLayout;
        this.rowView = rowView;
        this.rootLayout = container;
        this.titleView = titleBar;
    }

    @NonNull
    public static TimeLineLayoutBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so the exception below names the id that failed;
        // for example, a found title and a missing first entry report
        // fragment_home_time_line_first.
        int id = ResourceIds.fragment_home_time_line_title;
        CustomTextView title = view.findViewById(id);
        if (title != null) {
            id = ResourceIds.fragment_home_time_line_first;
            ConstraintLayout first = view.findViewById(id);
            if (first != null) {
                id = ResourceIds.fragment_home_time_line_second;
                ConstraintLayout second = view.findViewById(id);
                if (second != null) {
                    // The view passed in is itself cast to ConstraintLayout as the card, so a root
                    // of another class throws ClassCastException.
                    return new TimeLineLayoutBinding((ConstraintLayout) view, title, first, second);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return container;
    }
}
