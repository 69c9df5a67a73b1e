package binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.solviria.offscreen.home.HomeEventLayout;
import com.solviria.offscreen.view.CustomTextView;

import layout.IncludedLayoutBinding;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of two layout variants, told apart by kind. Fields whose type differs between
 * the variants are declared as View or Object, so a caller must cast them according to kind.
 */
public final class HomeLayoutBinding implements ViewBinding {
    // 0: layout rooted at a ConstraintLayout, 1: layout rooted at a FrameLayout
    public final int kind;

    /**
     * ConstraintLayout when kind is 0 and FrameLayout when kind is 1. getRoot casts it to
     * FrameLayout only in the second case.
     */
    public final ViewGroup containerLayout;

    public final ConstraintLayout normalTimerInfoContainer;

    public final CustomTextView normalTimerTitleTextViewProvider;

    public final CustomTextView normalTimerSubtitleTextViewProvider;

    public final CustomTextView normalTimerStatusTextViewProvider;

    public final CustomTextView normalTimerEventTitleTextView;

    public final CustomTextView normalTimerBottomBarTextView;

    public final CustomTextView normalTimerEventStatusTextView;

    /**
     * HomeEventLayout for kind 0, CustomTextView for kind 1.
     */
    public final View normalTimerEventContainer;

    /**
     * ImageView for kind 0, CustomTextView for kind 1. The three bottom-bar image fields follow
     * the same split.
     */
    public final View normalTimerSubtitleImageView;

    public final View normalTimerBottomBarFirstImageView;

    public final View normalTimerBottomBarSecondImageView;

    public final View normalTimerBottomBarThirdImageView;

    /**
     * TimeLineLayoutBinding for kind 0, CustomTextView for kind 1, hence the Object type.
     */
    public final Object normalTimerMarqueeTextViewProvider;

    /**
     * Plain View for kind 0, CustomTextView for kind 1.
     */
    public final View normalTimerBottomBarLeftView;

    /**
     * ViewPager2 for kind 0 and IncludedLayoutBinding for kind 1. The second is not a View, so the
     * field is an Object.
     */
    public final Object normalTimerInfoViewPager2;

    public final ImageView normalTimerIconImageView;

    public final ConstraintLayout normalTimerLayout;

    /*
     * The home fragment's names for the views of kind 0 (the home page); null for kind 1, which
     * sets frameRoot only.
     */
    public View frameRoot;
    public ConstraintLayout contentLayout;
    public CustomTextView headerText;
    public HomeEventLayout eventLayout;
    public ImageView iconImage;
    public ImageView leftImage;
    public CustomTextView detailText;
    public CustomTextView valueText;
    public TimeLineLayoutBinding itemBinding;
    public CustomTextView labelText;
    public View sectionView;
    public ViewPager2 pager;
    public ConstraintLayout titleBar;
    public CustomTextView titleDateText;
    public ImageView firstTitleButton;
    public ImageView secondTitleButton;
    public ImageView thirdTitleButton;

    /**
     * Variant 0. Argument order does not follow field order, and many arguments share a type, so
     * swapping two CustomTextViews or ImageViews still compiles.
     */
    public HomeLayoutBinding(
            ConstraintLayout normalTimerInfoContainer,
            CustomTextView normalTimerTitleTextViewProvider,
            ConstraintLayout normalTimerLayout,
            HomeEventLayout normalTimerEventContainer,
            ImageView normalTimerIconImageView,
            ImageView normalTimerSubtitleImageView,
            CustomTextView normalTimerSubtitleTextViewProvider,
            CustomTextView normalTimerStatusTextViewProvider,
            TimeLineLayoutBinding normalTimerMarqueeTextViewProvider,
            CustomTextView normalTimerEventTitleTextView,
            View normalTimerBottomBarLeftView,
            ViewPager2 normalTimerInfoViewPager2,
            ConstraintLayout containerLayout,
            CustomTextView normalTimerBottomBarTextView,
            ImageView normalTimerBottomBarFirstImageView,
            ImageView normalTimerBottomBarSecondImageView,
            ImageView normalTimerBottomBarThirdImageView,
            CustomTextView normalTimerEventStatusTextView) {
        this.kind = 0;
        this.normalTimerInfoContainer = normalTimerInfoContainer;
        this.normalTimerTitleTextViewProvider = normalTimerTitleTextViewProvider;
        this.normalTimerLayout = normalTimerLayout;
        this.normalTimerEventContainer = normalTimerEventContainer;
        this.normalTimerIconImageView = normalTimerIconImageView;
        this.normalTimerSubtitleImageView = normalTimerSubtitleImageView;
        this.normalTimerSubtitleTextViewProvider = normalTimerSubtitleTextViewProvider;
        this.normalTimerStatusTextViewProvider = normalTimerStatusTextViewProvider;
        this.normalTimerMarqueeTextViewProvider = normalTimerMarqueeTextViewProvider;
        this.normalTimerEventTitleTextView = normalTimerEventTitleTextView;
        this.normalTimerBottomBarLeftView = normalTimerBottomBarLeftView;
        this.normalTimerInfoViewPager2 = normalTimerInfoViewPager2;
        this.containerLayout = containerLayout;
        this.normalTimerBottomBarTextView = normalTimerBottomBarTextView;
        this.normalTimerBottomBarFirstImageView = normalTimerBottomBarFirstImageView;
        this.normalTimerBottomBarSecondImageView = normalTimerBottomBarSecondImageView;
        this.normalTimerBottomBarThirdImageView = normalTimerBottomBarThirdImageView;
        this.normalTimerEventStatusTextView = normalTimerEventStatusTextView;
        this.frameRoot = normalTimerInfoContainer;
        this.headerText = normalTimerTitleTextViewProvider;
        this.contentLayout = normalTimerLayout;
        this.eventLayout = normalTimerEventContainer;
        this.iconImage = normalTimerIconImageView;
        this.leftImage = normalTimerSubtitleImageView;
        this.detailText = normalTimerSubtitleTextViewProvider;
        this.valueText = normalTimerStatusTextViewProvider;
        this.itemBinding = normalTimerMarqueeTextViewProvider;
        this.labelText = normalTimerEventTitleTextView;
        this.sectionView = normalTimerBottomBarLeftView;
        this.pager = normalTimerInfoViewPager2;
        this.titleBar = containerLayout;
        this.titleDateText = normalTimerBottomBarTextView;
        this.firstTitleButton = normalTimerBottomBarFirstImageView;
        this.secondTitleButton = normalTimerBottomBarSecondImageView;
        this.thirdTitleButton = normalTimerBottomBarThirdImageView;
    }

    /**
     * Variant 1. Most views arrive as CustomTextView, including those named as image views or
     * containers.
     */
    public HomeLayoutBinding(
            FrameLayout containerLayout,
            ConstraintLayout normalTimerInfoContainer,
            CustomTextView normalTimerTitleTextViewProvider,
            CustomTextView normalTimerSubtitleTextViewProvider,
            CustomTextView normalTimerStatusTextViewProvider,
            CustomTextView normalTimerEventTitleTextView,
            CustomTextView normalTimerBottomBarTextView,
            CustomTextView normalTimerEventStatusTextView,
            CustomTextView normalTimerEventContainer,
            CustomTextView normalTimerSubtitleImageView,
            CustomTextView normalTimerBottomBarFirstImageView,
            CustomTextView normalTimerBottomBarSecondImageView,
            CustomTextView normalTimerBottomBarThirdImageView,
            CustomTextView normalTimerMarqueeTextViewProvider,
            CustomTextView normalTimerBottomBarLeftView,
            IncludedLayoutBinding normalTimerInfoViewPager2,
            ImageView normalTimerIconImageView,
            ConstraintLayout normalTimerLayout) {
        this.kind = 1;
        this.frameRoot = containerLayout;
        this.containerLayout = containerLayout;
        this.normalTimerInfoContainer = normalTimerInfoContainer;
        this.normalTimerTitleTextViewProvider = normalTimerTitleTextViewProvider;
        this.normalTimerSubtitleTextViewProvider = normalTimerSubtitleTextViewProvider;
        this.normalTimerStatusTextViewProvider = normalTimerStatusTextViewProvider;
        this.normalTimerEventTitleTextView = normalTimerEventTitleTextView;
        this.normalTimerBottomBarTextView = normalTimerBottomBarTextView;
        this.normalTimerEventStatusTextView = normalTimerEventStatusTextView;
        this.normalTimerEventContainer = normalTimerEventContainer;
        this.normalTimerSubtitleImageView = normalTimerSubtitleImageView;
        this.normalTimerBottomBarFirstImageView = normalTimerBottomBarFirstImageView;
        this.normalTimerBottomBarSecondImageView = normalTimerBottomBarSecondImageView;
        this.normalTimerBottomBarThirdImageView = normalTimerBottomBarThirdImageView;
        this.normalTimerMarqueeTextViewProvider = normalTimerMarqueeTextViewProvider;
        this.normalTimerBottomBarLeftView = normalTimerBottomBarLeftView;
        this.normalTimerInfoViewPager2 = normalTimerInfoViewPager2;
        this.normalTimerIconImageView = normalTimerIconImageView;
        this.normalTimerLayout = normalTimerLayout;
    }

    /**
     * Kind 0 returns normalTimerInfoContainer rather than containerLayout. Every other kind takes
     * the FrameLayout cast. The cast holds because kind is final and only the kind 1 constructor
     * sets a value other than 0.
     */
    @Override
    public final View getRoot() {
        switch (kind) {
            case 0:
                return normalTimerInfoContainer;
            default:
                return (FrameLayout) containerLayout;
        }
    }

}
