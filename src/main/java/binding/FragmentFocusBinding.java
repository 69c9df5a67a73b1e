/*
 * Inflates the Focus tab's layout and resolves each of its views by id, throwing when one is
 * missing. inflate always inflates against the parent without attaching, attaches by hand only
 * when asked, then passes the root to the private constructor. The constructor fills the
 * plain-named fields first and then copies four of them into the presenter's alias fields, which
 * therefore share objects with their originals. subtitleView alone is looked up separately.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.view.CustomTextView;

import res.R;

/**
 * View binding of fragment_focus (the Focus tab). The presenter reaches the date row and the tag
 * list under its own names: listView is the tag list, arrowView and iconView the previous and
 * next day buttons, timeView the date text and subtitleView the title bar's title.
 */
public final class FragmentFocusBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final ConstraintLayout fragmentFocusTitleBar;
    @NonNull public final CustomTextView titleBarDate;
    @NonNull public final ImageView titleBarViewRightBtn1;
    @NonNull public final ImageView titleBarViewRightBtn2;
    @NonNull public final CustomTextView fragmentFocusTitleBarAddTag;
    @NonNull public final CustomTextView fragmentFocusTitleBarMultiselectDone;
    @NonNull public final ImageView fragmentFocusPreDay;
    @NonNull public final ImageView fragmentFocusNextDay;
    @NonNull public final CustomTextView fragmentFocusTimeDate;
    @NonNull public final CustomTextView fragmentFocusBackToday;
    @NonNull public final CustomTextView fragmentFocusPermission;
    @NonNull public final RecyclerView fragmentFocusTagList;
    @NonNull public final CustomTextView fragmentFocusAddFocus;
    @NonNull public final CustomTextView fragmentFocusStartFocus;
    @NonNull public final CustomTextView fragmentFocusEdit;
    @NonNull public final CustomTextView fragmentFocusDelete;
    @NonNull public final RecyclerView listView;
    @NonNull public final ImageView arrowView;
    @NonNull public final ImageView iconView;
    @NonNull public final CustomTextView timeView;
    @NonNull public final CustomTextView subtitleView;

    private FragmentFocusBinding(@NonNull View root) {
        // The layout's top element must be a ConstraintLayout, or this cast throws
        // ClassCastException before any view lookup.
        rootView = (ConstraintLayout) root;
        fragmentFocusTitleBar = find(root, R.id.fragment_focus_title_bar);
        titleBarDate = find(root, R.id.title_bar_date);
        titleBarViewRightBtn1 = find(root, R.id.title_bar_view_right_btn1);
        titleBarViewRightBtn2 = find(root, R.id.title_bar_view_right_btn2);
        fragmentFocusTitleBarAddTag = find(root, R.id.fragment_focus_title_bar_add_tag);
        fragmentFocusTitleBarMultiselectDone = find(root, R.id.fragment_focus_title_bar_multiselect_done);
        fragmentFocusPreDay = find(root, R.id.fragment_focus_pre_day);
        fragmentFocusNextDay = find(root, R.id.fragment_focus_next_day);
        fragmentFocusTimeDate = find(root, R.id.fragment_focus_time_date);
        fragmentFocusBackToday = find(root, R.id.fragment_focus_back_today);
        fragmentFocusPermission = find(root, R.id.fragment_focus_permission);
        fragmentFocusTagList = find(root, R.id.fragment_focus_tag_list);
        fragmentFocusAddFocus = find(root, R.id.fragment_focus_add_focus);
        fragmentFocusStartFocus = find(root, R.id.fragment_focus_start_focus);
        fragmentFocusEdit = find(root, R.id.fragment_focus_edit);
        fragmentFocusDelete = find(root, R.id.fragment_focus_delete);
        // These aliases read fields assigned above, so they must stay after those lookups; reading
        // a final field before it is assigned does not compile.
        listView = fragmentFocusTagList;
        arrowView = fragmentFocusPreDay;
        iconView = fragmentFocusNextDay;
        timeView = fragmentFocusTimeDate;
        // subtitleView has its own lookup, title_bar_view_title, and aliases no other field.
        subtitleView = find(root, R.id.title_bar_view_title);
    }

    /**
     * The cast is erased at run time, so a view of the wrong class passes here and fails only
     * where the constructor assigns it to its field.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }

    @NonNull
    public static FragmentFocusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent build the root's layout
        // params from its XML attributes while leaving the attaching to the step below.
        View root = inflater.inflate(R.layout.fragment_focus, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentFocusBinding(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
