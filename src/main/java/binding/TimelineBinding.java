package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.solviria.offscreen.view.CustomTextView;

import androidx.viewbinding.ViewBinding;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

/**
 * View binding shared by two layouts. Every field is assigned in both constructors, and
 * layoutVariant records which one ran.
 */
public final class TimelineBinding implements ViewBinding {
  // Tells which of the two layouts this instance binds.
  public final int layoutVariant;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Fields typed View hold a different subclass per variant, e.g. badgeView is a plain View in
   * variant 0 but a FrameLayout in variant 1.
   */
  @NonNull
  public final View badgeView;

  @NonNull
  public final View arrowView;

  @NonNull
  public final CustomTextView titleView;

  @NonNull
  public final CustomTextView subtitleView;

  @NonNull
  public final ImageView detailView;

  @NonNull
  public final ImageView dateView;

  @NonNull
  public final View extraView;

  @NonNull
  public final CustomTextView quoteView;

  /**
   * listView is a ViewPager2 in variant 0 and an ImageView in variant 1, so check layoutVariant
   * before casting it.
   */
  @NonNull
  public final View listView;

  @NonNull
  public final CustomTextView messageView;

  @NonNull
  public final CustomTextView captionView;

  @NonNull
  public final CustomTextView timeView;

  @NonNull
  public final View pageView;

  @NonNull
  public final View contentView;

  @NonNull
  public final View footerLayout;

  @NonNull
  public final View tableView;

  /**
   * Variant 0 layout, in which the last five text views fill pageView through tableView.
   */
  public TimelineBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View badgeView,
      @NonNull View arrowView,
      @NonNull CustomTextView titleView,
      @NonNull CustomTextView subtitleView,
      @NonNull ImageView detailView,
      @NonNull ImageView dateView,
      @NonNull View extraView,
      @NonNull CustomTextView quoteView,
      @NonNull ViewPager2 listView,
      @NonNull CustomTextView messageView,
      @NonNull CustomTextView captionView,
      @NonNull CustomTextView timeView,
      @NonNull CustomTextView pageView,
      @NonNull CustomTextView contentView,
      @NonNull CustomTextView footerLayout,
      @NonNull CustomTextView tableView) {
    this.layoutVariant = 0;
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.arrowView = arrowView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
    this.dateView = dateView;
    this.extraView = extraView;
    this.quoteView = quoteView;
    this.listView = listView;
    this.messageView = messageView;
    this.captionView = captionView;
    this.timeView = timeView;
    this.pageView = pageView;
    this.contentView = contentView;
    this.footerLayout = footerLayout;
    this.tableView = tableView;
  }

  /**
   * Variant 1 layout. Its parameters come in a different order from variant 0, so match them by
   * name, not position.
   */
  public TimelineBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull FrameLayout badgeView,
      @NonNull CustomTextView titleView,
      @NonNull FrameLayout arrowView,
      @NonNull FrameLayout extraView,
      @NonNull ImageView detailView,
      @NonNull CustomTextView subtitleView,
      @NonNull ImageView dateView,
      @NonNull FrameLayout pageView,
      @NonNull RecyclerView contentView,
      @NonNull CustomTextView quoteView,
      @NonNull ConstraintLayout footerLayout,
      @NonNull CustomTextView messageView,
      @NonNull CustomTextView captionView,
      @NonNull CustomTextView timeView,
      @NonNull ImageView tableView,
      @NonNull ImageView listView) {
    this.layoutVariant = 1;
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.titleView = titleView;
    this.arrowView = arrowView;
    this.extraView = extraView;
    this.detailView = detailView;
    this.subtitleView = subtitleView;
    this.dateView = dateView;
    this.pageView = pageView;
    this.contentView = contentView;
    this.quoteView = quoteView;
    this.footerLayout = footerLayout;
    this.messageView = messageView;
    this.captionView = captionView;
    this.timeView = timeView;
    this.tableView = tableView;
    this.listView = listView;
  }

  /*
   * Variant 2: the focus tab (fragment_focus). The fields above stay null in it; these stay null
   * in the other two.
   */
  public ConstraintLayout fragmentFocusTitleBar;
  public CustomTextView titleBarDate;
  public ImageView titleBarViewRightBtn1;
  public ImageView titleBarViewRightBtn2;
  public CustomTextView fragmentFocusTitleBarAddTag;
  public CustomTextView fragmentFocusTitleBarMultiselectDone;
  public ImageView fragmentFocusPreDay;
  public ImageView fragmentFocusNextDay;
  public CustomTextView fragmentFocusBackToday;
  public CustomTextView fragmentFocusPermission;
  public RecyclerView fragmentFocusTagList;
  public CustomTextView fragmentFocusAddFocus;
  public CustomTextView fragmentFocusStartFocus;
  public CustomTextView fragmentFocusEdit;
  public CustomTextView fragmentFocusDelete;

  private TimelineBinding(@NonNull ConstraintLayout rootView) {
    this.layoutVariant = 2;
    this.rootView = rootView;
    this.badgeView = null;
    this.arrowView = null;
    this.titleView = null;
    this.subtitleView = null;
    this.detailView = null;
    this.dateView = null;
    this.extraView = null;
    this.quoteView = null;
    this.listView = null;
    this.messageView = null;
    this.captionView = null;
    this.timeView = null;
    this.pageView = null;
    this.contentView = null;
    this.footerLayout = null;
    this.tableView = null;
  }

  @NonNull
  public static TimelineBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_focus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindFocus(root);
  }

  /** Binds the focus tab's layout (variant 2). */
  @NonNull
  private static TimelineBinding bindFocus(@NonNull View view) {
    TimelineBinding b = new TimelineBinding((ConstraintLayout) view);
    b.fragmentFocusTitleBar = find(view, ResourceIds.fragment_focus_title_bar);
    b.titleBarDate = find(view, ResourceIds.title_bar_date);
    b.titleBarViewRightBtn1 = find(view, ResourceIds.title_bar_view_right_btn1);
    b.titleBarViewRightBtn2 = find(view, ResourceIds.title_bar_view_right_btn2);
    b.fragmentFocusTitleBarAddTag = find(view, ResourceIds.fragment_focus_title_bar_add_tag);
    b.fragmentFocusTitleBarMultiselectDone =
        find(view, ResourceIds.fragment_focus_title_bar_multiselect_done);
    b.fragmentFocusPreDay = find(view, ResourceIds.fragment_focus_pre_day);
    b.fragmentFocusNextDay = find(view, ResourceIds.fragment_focus_next_day);
    b.fragmentFocusBackToday = find(view, ResourceIds.fragment_focus_back_today);
    b.fragmentFocusPermission = find(view, ResourceIds.fragment_focus_permission);
    b.fragmentFocusTagList = find(view, ResourceIds.fragment_focus_tag_list);
    b.fragmentFocusAddFocus = find(view, ResourceIds.fragment_focus_add_focus);
    b.fragmentFocusStartFocus = find(view, ResourceIds.fragment_focus_start_focus);
    b.fragmentFocusEdit = find(view, ResourceIds.fragment_focus_edit);
    b.fragmentFocusDelete = find(view, ResourceIds.fragment_focus_delete);
    return b;
  }

  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Both branches return rootView; the variant does not change which view is the root.
    switch (layoutVariant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}
