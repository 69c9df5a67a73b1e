package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.solviria.offscreen.view.CustomTextView;
import com.solviria.offscreen.view.FitTextView;

/**
 * Binding of activity_statistic (StatisticActivity). The constructor takes the views in the order
 * of their ids (activity_statistic_*), as the activity passes them; each field names the view by
 * the use its callers make of it (the comment gives the id).
 */
public final class ScreenBinding implements ViewBinding {
    /** the root */
    @NonNull
    public final FrameLayout rootView;
    /** activity_statistic_about */
    @NonNull
    public final CustomTextView aboutView;
    /** chart_view_pager */
    @NonNull
    public final ViewPager2 pager;
    /** chat_tips: the tips of the chart page */
    @NonNull
    public final CustomTextView dateView;
    /** close: the close icon */
    @NonNull
    public final ImageView iconView;
    /** close_layout (click: back) */
    @NonNull
    public final FrameLayout headerFrame;
    /** content_layout */
    @NonNull
    public final LinearLayout contentLayout;
    /** data1_msg */
    @NonNull
    public final FitTextView subtitleView;
    /** data1_title */
    @NonNull
    public final CustomTextView labelView;
    /** data2_msg */
    @NonNull
    public final CustomTextView valueView;
    /** data2_title */
    @NonNull
    public final CustomTextView unitView;
    /** data3_msg */
    @NonNull
    public final FitTextView captionView;
    /** data3_title */
    @NonNull
    public final CustomTextView statusView;
    /** data3_title1 */
    @NonNull
    public final CustomTextView hintView;
    /** data4_msg */
    @NonNull
    public final CustomTextView countView;
    /** data4_title */
    @NonNull
    public final CustomTextView errorView;
    /** data4_title1 */
    @NonNull
    public final CustomTextView infoView;
    /** day: the day range tab */
    @NonNull
    public final CustomTextView linkView;
    /** icon: the statistic's icon */
    @NonNull
    public final ImageView thumbnailView;
    /** month: the month range tab */
    @NonNull
    public final CustomTextView durationView;
    /** pro_layout (click: the Pro page) */
    @NonNull
    public final FrameLayout overlayFrame;
    /** range_indicator: the line under the selected range tab */
    @NonNull
    public final View dividerView;
    /** share_layout (click: share) */
    @NonNull
    public final FrameLayout footerFrame;
    /** snapshot_layout: the part captured for sharing */
    @NonNull
    public final ConstraintLayout bottomLayout;
    /** title */
    @NonNull
    public final CustomTextView titleView;
    /** week: the week range tab */
    @NonNull
    public final CustomTextView nameView;
    /** year: the year range tab */
    @NonNull
    public final CustomTextView countTextView;

    public ScreenBinding(
        @NonNull FrameLayout rootView,
        @NonNull CustomTextView aboutView,
        @NonNull ViewPager2 pager,
        @NonNull CustomTextView dateView,
        @NonNull ImageView iconView,
        @NonNull FrameLayout headerFrame,
        @NonNull LinearLayout contentLayout,
        @NonNull FitTextView subtitleView,
        @NonNull CustomTextView labelView,
        @NonNull CustomTextView valueView,
        @NonNull CustomTextView unitView,
        @NonNull FitTextView captionView,
        @NonNull CustomTextView statusView,
        @NonNull CustomTextView hintView,
        @NonNull CustomTextView countView,
        @NonNull CustomTextView errorView,
        @NonNull CustomTextView infoView,
        @NonNull CustomTextView linkView,
        @NonNull ImageView thumbnailView,
        @NonNull CustomTextView durationView,
        @NonNull FrameLayout overlayFrame,
        @NonNull View dividerView,
        @NonNull FrameLayout footerFrame,
        @NonNull ConstraintLayout bottomLayout,
        @NonNull CustomTextView titleView,
        @NonNull CustomTextView nameView,
        @NonNull CustomTextView countTextView) {
        this.rootView = rootView;
        this.aboutView = aboutView;
        this.pager = pager;
        this.dateView = dateView;
        this.iconView = iconView;
        this.headerFrame = headerFrame;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
        this.labelView = labelView;
        this.valueView = valueView;
        this.unitView = unitView;
        this.captionView = captionView;
        this.statusView = statusView;
        this.hintView = hintView;
        this.countView = countView;
        this.errorView = errorView;
        this.infoView = infoView;
        this.linkView = linkView;
        this.thumbnailView = thumbnailView;
        this.durationView = durationView;
        this.overlayFrame = overlayFrame;
        this.dividerView = dividerView;
        this.footerFrame = footerFrame;
        this.bottomLayout = bottomLayout;
        this.titleView = titleView;
        this.nameView = nameView;
        this.countTextView = countTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
