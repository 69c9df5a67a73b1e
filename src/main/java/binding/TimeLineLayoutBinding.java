package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.focus.itemview.TagIconView;
import com.solviria.offscreen.view.CustomTextView;

import res.R;

/**
 * View binding of home_time_line_layout: a title, the two latest timeline rows (icon, title,
 * message) and the quote shown when there is no row.
 */
public final class TimeLineLayoutBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final CustomTextView titleView;
    @NonNull public final ConstraintLayout firstLayout;
    @NonNull public final TagIconView firstTagIconView;
    @NonNull public final CustomTextView firstTitle;
    @NonNull public final CustomTextView firstMsg;
    @NonNull public final ConstraintLayout secondLayout;
    @NonNull public final TagIconView secondTagIconView;
    @NonNull public final CustomTextView secondTitle;
    @NonNull public final CustomTextView secondMsg;
    @NonNull public final CustomTextView quoteView;

    private TimeLineLayoutBinding(@NonNull View root) {
        rootLayout = (ConstraintLayout) root;
        titleView = find(root, R.id.fragment_home_time_line_title);
        firstLayout = find(root, R.id.fragment_home_time_line_first);
        firstTagIconView = find(root, R.id.fragment_home_time_line_first_tag_icon_view);
        firstTitle = find(root, R.id.fragment_home_time_line_first_title);
        firstMsg = find(root, R.id.fragment_home_time_line_first_msg);
        secondLayout = find(root, R.id.fragment_home_time_line_second);
        secondTagIconView = find(root, R.id.fragment_home_time_line_second_tag_icon_view);
        secondTitle = find(root, R.id.fragment_home_time_line_second_title);
        secondMsg = find(root, R.id.fragment_home_time_line_second_msg);
        quoteView = find(root, R.id.fragment_home_time_line_quote);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }

    @NonNull
    public static TimeLineLayoutBinding bind(@NonNull View rootView) {
        return new TimeLineLayoutBinding(rootView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
