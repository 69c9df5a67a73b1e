/*
 * Holds the views of a page layout whose root is a FrameLayout, as final fields filled straight
 * from the constructor. Nothing here looks views up, so the caller must find each view and pass
 * them in the declared order. Three extra fields give second names to frames and a layout that are
 * already stored under other names, so page code can reach the same view by either name. getRoot
 * always returns the root frame.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.solviria.offscreen.view.CustomTextView;
import com.solviria.offscreen.view.FitTextView;

import androidx.viewbinding.ViewBinding;

public final class ScreenBinding implements ViewBinding {
    /**
     * The root frame passed to the constructor; getRoot returns it.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CustomTextView countView;
    /**
     * pager is the only ViewPager2; titleView and nameView are FitTextViews, and the other text
     * fields are CustomTextViews.
     */
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final CustomTextView dateView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final FrameLayout timeView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FitTextView titleView;
    @NonNull
    public final CustomTextView errorView;
    @NonNull
    public final CustomTextView hintView;
    @NonNull
    public final CustomTextView infoView;
    @NonNull
    public final FitTextView nameView;
    @NonNull
    public final CustomTextView labelView;
    @NonNull
    public final CustomTextView subtitleView;
    @NonNull
    public final CustomTextView unitView;
    @NonNull
    public final CustomTextView valueView;
    @NonNull
    public final CustomTextView countTextView;
    @NonNull
    public final CustomTextView captionView;
    @NonNull
    public final ImageView thumbnailView;
    @NonNull
    public final CustomTextView durationView;
    @NonNull
    public final FrameLayout linkView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final CustomTextView statusView;
    @NonNull
    public final CustomTextView summaryView;
    @NonNull
    public final CustomTextView noteView;

    /**
     * The three clickable frames of the page under the names the activity gives them: the close
     * layout (back), the share layout, and the snapshot layout that sharing captures.
     */
    @NonNull
    public final FrameLayout headerFrame;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * All 27 arguments are stored as given. Fifteen of them are CustomTextViews, so swapping two
     * of those compiles without error and binds the wrong text to a field.
     */
    public ScreenBinding(
        @NonNull FrameLayout rootView,
        @NonNull CustomTextView countView,
        @NonNull ViewPager2 pager,
        @NonNull CustomTextView dateView,
        @NonNull ImageView iconView,
        @NonNull FrameLayout timeView,
        @NonNull LinearLayout contentLayout,
        @NonNull FitTextView titleView,
        @NonNull CustomTextView errorView,
        @NonNull CustomTextView hintView,
        @NonNull CustomTextView infoView,
        @NonNull FitTextView nameView,
        @NonNull CustomTextView labelView,
        @NonNull CustomTextView subtitleView,
        @NonNull CustomTextView unitView,
        @NonNull CustomTextView valueView,
        @NonNull CustomTextView countTextView,
        @NonNull CustomTextView captionView,
        @NonNull ImageView thumbnailView,
        @NonNull CustomTextView durationView,
        @NonNull FrameLayout linkView,
        @NonNull View dividerView,
        @NonNull FrameLayout overlayFrame,
        @NonNull ConstraintLayout footerLayout,
        @NonNull CustomTextView statusView,
        @NonNull CustomTextView summaryView,
        @NonNull CustomTextView noteView) {
        this.rootView = rootView;
        this.countView = countView;
        this.pager = pager;
        this.dateView = dateView;
        this.iconView = iconView;
        this.timeView = timeView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.errorView = errorView;
        this.hintView = hintView;
        this.infoView = infoView;
        this.nameView = nameView;
        this.labelView = labelView;
        this.subtitleView = subtitleView;
        this.unitView = unitView;
        this.valueView = valueView;
        this.countTextView = countTextView;
        this.captionView = captionView;
        this.thumbnailView = thumbnailView;
        this.durationView = durationView;
        this.linkView = linkView;
        this.dividerView = dividerView;
        this.overlayFrame = linkView;
        this.footerLayout = footerLayout;
        this.statusView = statusView;
        this.summaryView = summaryView;
        this.noteView = noteView;
        // headerFrame is the same FrameLayout as timeView, so listeners or visibility set through
        // either name act on one view.
        this.headerFrame = timeView;
        // footerFrame is the frame passed in as the overlayFrame argument.
        this.footerFrame = overlayFrame;
        // bottomLayout and footerLayout are the same ConstraintLayout.
        this.bottomLayout = footerLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
