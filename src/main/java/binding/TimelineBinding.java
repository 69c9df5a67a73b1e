/*
 * Serves as the binding for several layouts: two general layouts (variants 0 and 1), the timeline
 * screen, one timeline row and the calendar screen. Each constructor fills the fields its layout
 * has and leaves the rest null. layoutVariant records which constructor ran: the first two fix it
 * at 0 or 1, and the others take it from the caller through kind. Only the calendar binding is
 * built here from a layout, by inflate, which finds each view and passes kind 2. getRoot returns
 * rootView in every case, so the variant matters only to code that reads the other fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.solviria.offscreen.view.CustomTextView;

import androidx.viewbinding.ViewBinding;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public final class TimelineBinding implements ViewBinding {
  // Tells which of the two layouts this instance binds.
  public final int layoutVariant;

  /**
   * rootView is the only field every constructor fills from an argument; every other final view is
   * null in any constructor that assigns it null.
   */
  @NonNull
  public final ConstraintLayout rootView;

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
   * Variant 0: listView is a ViewPager2, and pageView, contentView, footerLayout and tableView are
   * CustomTextViews, unlike in variant 1.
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
   * Variant 1: contentView is a RecyclerView, footerLayout a ConstraintLayout, pageView a
   * FrameLayout, and tableView and listView ImageViews; in variant 0 the same names hold other
   * widget types.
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

  /**
   * Views of activity_time_line (the timeline screen) and of time_line_item_view (one row of its
   * list); null in the other layouts.
   */
  public View close;
  public View date;
  public View emptyLayout;
  public View emptyTitle;
  public View next;
  public View notProButton;
  public View notProLayout;
  public View pre;
  public View recyclerView;
  public View emojiView;
  public View iconLayout;
  public View lineView;
  public View moreView;
  public View tagView;

  /**
   * The timeline screen, activity_time_line; kind tells it from the other layouts.
   */
  public TimelineBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView close,
      @NonNull CustomTextView date,
      @NonNull LinearLayout emptyLayout,
      @NonNull CustomTextView emptyTitle,
      @NonNull ImageView next,
      @NonNull View notProButton,
      @NonNull ConstraintLayout notProLayout,
      @NonNull ImageView pre,
      @NonNull RecyclerView recyclerView,
      int kind) {
    // kind is stored without a check. getRoot gives the same result for any value, but code that
    // tells layouts apart by layoutVariant relies on the caller passing a distinct number.
    this.layoutVariant = kind;
    this.rootView = rootView;
    this.close = close;
    this.date = date;
    this.emptyLayout = emptyLayout;
    this.emptyTitle = emptyTitle;
    this.next = next;
    this.notProButton = notProButton;
    this.notProLayout = notProLayout;
    this.pre = pre;
    this.recyclerView = recyclerView;
    // Java requires every final field to be assigned once in each constructor, so the final views
    // this layout lacks are set to null here. The non-final row and calendar fields, such as
    // emojiView, iconView and firstFrame, stay null by default.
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

  /**
   * One row of the timeline list, time_line_item_view: the icon (an emoji or an image) in its
   * layout, the connector line, the more button, the tag (msg), message1 (msg1), time and title.
   * The image icon is kept in detailView.
   */
  public TimelineBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View emojiView,
      @NonNull ImageView iconView,
      @NonNull FrameLayout iconLayout,
      @NonNull View lineView,
      @NonNull FrameLayout moreView,
      @NonNull CustomTextView tagView,
      @NonNull CustomTextView messageView,
      @NonNull CustomTextView timeView,
      @NonNull CustomTextView titleView,
      int kind) {
    this.layoutVariant = kind;
    this.rootView = rootView;
    this.emojiView = emojiView;
    // The same ImageView goes into both detailView and iconView, so either name reaches it.
    this.detailView = iconView;
    this.iconView = iconView;
    this.iconLayout = iconLayout;
    this.lineView = lineView;
    this.moreView = moreView;
    this.tagView = tagView;
    this.messageView = messageView;
    this.timeView = timeView;
    this.titleView = titleView;
    this.badgeView = null;
    this.arrowView = null;
    this.subtitleView = null;
    this.dateView = null;
    this.extraView = null;
    this.quoteView = null;
    this.listView = null;
    this.captionView = null;
    this.pageView = null;
    this.contentView = null;
    this.footerLayout = null;
    this.tableView = null;
  }

  /**
   * The next-page arrow of activity_calendar, and the image icon of a timeline row (also in
   * detailView there); null in the other layouts.
   */
  public ImageView iconView;

  /**
   * Views of activity_calendar only: the pro button (shown with the example-data notice), the
   * background whose tap closes the page and the card background, which takes taps so they don't
   * reach it.
   */
  public View dividerView;
  public View firstFrame;
  public View secondFrame;

  /**
   * The calendar screen, activity_calendar (kind 2): month title between the previous and next
   * arrows, the seven week-day labels in quoteView, messageView, captionView, extraView,
   * listView, footerLayout and badgeView, the month pager in pageView, the month total or
   * example-data notice in subtitleView, and the pro button (dividerView) with its text
   * (timeView).
   */
  public TimelineBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View firstFrame,
      @NonNull ImageView arrowView,
      @NonNull CustomTextView titleView,
      @NonNull ImageView iconView,
      @NonNull CustomTextView[] weekDays,
      @NonNull View secondFrame,
      @NonNull ViewPager2 pageView,
      @NonNull CustomTextView subtitleView,
      @NonNull FrameLayout dividerView,
      @NonNull CustomTextView timeView,
      int kind) {
    // weekDays must have at least seven entries: index 0 goes to quoteView and index 6 to
    // badgeView. A shorter array throws ArrayIndexOutOfBoundsException here, and entries past the
    // seventh are ignored. Example: when inflate builds it, weekDays[3] is
    // activity_calendar_week_day_4 and lands in extraView.
    this.layoutVariant = kind;
    this.rootView = rootView;
    this.firstFrame = firstFrame;
    this.arrowView = arrowView;
    this.titleView = titleView;
    this.iconView = iconView;
    this.quoteView = weekDays[0];
    this.messageView = weekDays[1];
    this.captionView = weekDays[2];
    this.extraView = weekDays[3];
    this.listView = weekDays[4];
    this.footerLayout = weekDays[5];
    this.badgeView = weekDays[6];
    this.secondFrame = secondFrame;
    this.pageView = pageView;
    this.subtitleView = subtitleView;
    this.dividerView = dividerView;
    this.timeView = timeView;
    // The four final fields the calendar lacks are set to null; close, emojiView and the other
    // timeline fields stay null by default.
    this.detailView = null;
    this.dateView = null;
    this.contentView = null;
    this.tableView = null;
  }

  /** Inflates and binds activity_calendar; a missing view throws with its resource name. */
  @NonNull
  public static TimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from its layout_ attributes and nothing
    // attaches it, so the caller must place getRoot() itself.
    View root = inflater.inflate(LayoutRes.activity_calendar, null, false);
    // The order of these ids is the order of weekDays, so week_day_1 becomes index 0 and ends up
    // in quoteView.
    int[] dayIds = {ResourceIds.activity_calendar_week_day_1, ResourceIds.activity_calendar_week_day_2,
        ResourceIds.activity_calendar_week_day_3, ResourceIds.activity_calendar_week_day_4,
        ResourceIds.activity_calendar_week_day_5, ResourceIds.activity_calendar_week_day_6,
        ResourceIds.activity_calendar_week_day_7};
    CustomTextView[] weekDays = new CustomTextView[dayIds.length];
    // Every label is found before any other view, so a missing week day is reported ahead of a
    // missing arrow or pager.
    for (int i = 0; i < dayIds.length; i++) {
      weekDays[i] = find(root, dayIds[i]);
    }
    // Java evaluates these arguments left to right, so after the week days the lookups run in the
    // order listed and the first missing view is the one reported. The cast throws
    // ClassCastException if the layout's root is not a ConstraintLayout.
    return new TimelineBinding(
        (ConstraintLayout) root,
        find(root, ResourceIds.activity_calendar_bkg),
        find(root, ResourceIds.activity_calendar_pre),
        find(root, ResourceIds.activity_calendar_date),
        find(root, ResourceIds.activity_calendar_next),
        weekDays,
        find(root, ResourceIds.activity_calendar_data_bkg),
        find(root, ResourceIds.activity_calendar_view_pager),
        find(root, ResourceIds.activity_calendar_limit_tips),
        find(root, ResourceIds.activity_calendar_pro_btn),
        find(root, ResourceIds.activity_calendar_pro_btn_text),
        2);
  }

  /**
   * T is inferred from where the result is used. Because of erasure, the check against that type
   * happens at the caller, so a view of the wrong class fails there with ClassCastException rather
   * than here.
   */
  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    // findViewById searches root and its descendants and returns null when no view has the id.
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + root.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Both branches return rootView, and every variant other than 0 falls to default, so the
    // result never depends on kind.
    switch (layoutVariant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}
