/*
 * Shows one dot view per page of a bound ViewPager, giving the current item its own drawable and
 * animator. The constructor resolves dot size, margin, drawables, orientation, gravity and four
 * animators from XML attributes or defaults. bindViewPager stores the pager and builds the dots
 * through createIndicators, which calls addIndicator once per page. It also routes page events to
 * pageChangeListener and, when asked, registers dataSetObserver on the adapter. The viewPager
 * field must be set before createIndicators or the page count is read, because both dereference
 * it.
 */
package com.solviria.offscreen.view.circleIndicator;

import anim.TypedInterpolator;

import indicator.IndicatorCreatedListener;
import indicator.IndicatorDataSetObserver;
import indicator.IndicatorPageChangeListener;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.res2.DrawableRes;
import res.R;
import app.res2.ScaleAnimRes;

public class CircleIndicator extends LinearLayout {
    /**
     * Animators are shared by every dot that uses them; addIndicator retargets one of them to each
     * new view it creates.
     */
    public final Animator scaleAnimator;
    public final Animator selectedAnimator;
    public final Animator unselectedAnimator;
    public final Animator reverseAnimator;
    public ViewPager viewPager;
    /**
     * Drawable resource ids; neither is ever 0 after the constructor's fallbacks.
     */
    public final int selectedDrawable;
    public final int unselectedDrawable;
    /**
     * Pixel sizes that every created dot uses; the constructor replaces the -1 values with
     * resolved sizes.
     */
    public int margin;
    public int width;
    public int height;
    /**
     * -1 means no page has been recorded yet; bindViewPager resets it to -1 before rebuilding the
     * dots.
     */
    public int lastPosition;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastPosition = -1;
        margin = -1;
        width = -1;
        height = -1;

        int animatorId = ScaleAnimRes.scale_with_alpha;
        int selectedDrawable_ = DrawableRes.circle_indicator_selected_bkg;
        int unselectedDrawable_ = DrawableRes.circle_indicator_normal_bkg;

        // 0 is LinearLayout.HORIZONTAL, so the dots lie in a row unless the attribute asks for
        // VERTICAL.
        int orientation = 0;
        int gravity = Gravity.CENTER;
        // 0 means no reverse animator was given; a resource id of 0 is never valid.
        int animatorReverseId = 0;
        // -1 means "use the default size" and is resolved below.
        int indicatorWidth = -1;
        int indicatorHeight = -1;
        int indicatorMargin = -1;
        if (attrs != null) {
            // The TypedArray is recycled once all values are read, so every read must come before
            // recycle().
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseCircleIndicator);
            indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_width, indicatorWidth);
            indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_height, indicatorHeight);
            indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_margin, indicatorMargin);
            animatorId = typedArray.getResourceId(R.styleable.BaseCircleIndicator_ci_animator, animatorId);
            animatorReverseId = typedArray.getResourceId(R.styleable.BaseCircleIndicator_ci_animator_reverse, 0);
            selectedDrawable_ = typedArray.getResourceId(R.styleable.BaseCircleIndicator_ci_drawable, selectedDrawable_);
            unselectedDrawable_ = typedArray.getResourceId(R.styleable.BaseCircleIndicator_ci_drawable_unselected, unselectedDrawable_);
            orientation = typedArray.getInt(R.styleable.BaseCircleIndicator_ci_orientation, orientation);
            gravity = typedArray.getInt(R.styleable.BaseCircleIndicator_ci_gravity, gravity);
            typedArray.recycle();
        }

        // The default size is 5dp in pixels, plus 0.5 so the int cast rounds to nearest: at
        // density 2.0, 10 + 0.5 = 10.5 gives 10 px; at 1.5, 7.5 + 0.5 = 8.0 gives 8 px.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()) + 0.5f;
        width = indicatorWidth < 0 ? (int) radius : indicatorWidth;
        height = indicatorHeight < 0 ? (int) radius : indicatorHeight;
        margin = indicatorMargin < 0 ? (int) radius : indicatorMargin;

        // Each animator is inflated separately from the resource so each is its own instance with
        // its own target and settings.
        scaleAnimator = AnimatorInflater.loadAnimator(getContext(), animatorId);
        selectedAnimator = AnimatorInflater.loadAnimator(getContext(), animatorId);
        // Duration 0 lets dots made in createIndicators take the animation's end state without a
        // visible transition.
        selectedAnimator.setDuration(0);

        // Without a reverse resource, the forward animation is reused with a TypedInterpolator of
        // type 3; otherwise the given reverse resource is inflated as is.
        if (animatorReverseId == 0) {
            reverseAnimator = AnimatorInflater.loadAnimator(getContext(), animatorId);
            reverseAnimator.setInterpolator(new TypedInterpolator(3));
        } else {
            reverseAnimator = AnimatorInflater.loadAnimator(getContext(), animatorReverseId);
        }

        if (animatorReverseId == 0) {
            unselectedAnimator = AnimatorInflater.loadAnimator(getContext(), animatorId);
            unselectedAnimator.setInterpolator(new TypedInterpolator(3));
        } else {
            unselectedAnimator = AnimatorInflater.loadAnimator(getContext(), animatorReverseId);
        }
        unselectedAnimator.setDuration(0);


        // A drawable attribute that resolves to 0 falls back to the default selected background.
        selectedDrawable = selectedDrawable_ == 0 ? DrawableRes.circle_indicator_selected_bkg : selectedDrawable_;
        // When no unselected drawable resolves, the selected drawable id read above is reused.
        unselectedDrawable = unselectedDrawable_ == 0 ? selectedDrawable_ : unselectedDrawable_;

        // Any orientation value other than VERTICAL gives HORIZONTAL.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);
        // A negative gravity falls back to CENTER.
        setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

        // Both helpers are built with this indicator and 0; the final fields are declared below
        // but must be assigned here.
        pageChangeListener = new IndicatorPageChangeListener(this, 0);
        dataSetObserver = new IndicatorDataSetObserver(this, 0);
    }

    public final IndicatorPageChangeListener pageChangeListener;

    /**
     * Page count of the indicator's pager, 0 without an adapter.
     */
    public static int viewPagerCountOf(CircleIndicator indicator) {
        // Lets code outside the class read the page count; it needs a bound pager.
        return indicator.getViewPagerCount();
    }

    private int getViewPagerCount() {
        // Throws if viewPager is still null; a missing adapter counts as zero pages.
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    public final IndicatorDataSetObserver dataSetObserver;

    public final void addIndicator(int gravity, int backgroundDrawableId, Animator animator) {
        // A still-running shared animator is finished and cancelled before it is moved to the new
        // dot.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        final View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundDrawableId);
        // addView here wraps width and height in LinearLayout.LayoutParams, which is why the cast
        // below holds.
        addView(indicator, width, height);
        final LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // The first argument is the layout orientation: a row gets left and right margins, a
        // column gets top and bottom. With margin 10 there are 20 px between neighbouring dots.
        if (gravity == HORIZONTAL) {
            params.leftMargin = params.rightMargin = margin;
        } else {
            params.topMargin = params.bottomMargin = margin;
        }
        // Setting the params again applies the changed margins to the view.
        indicator.setLayoutParams(params);

        animator.setTarget(indicator);
        animator.start();
    }

    public void setIndicatorCreatedListener(IndicatorCreatedListener onIndicatorCreatedListener) {
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    public final void createIndicators() {
        // Old dots are cleared first so a rebuild after a data change does not add duplicates; the
        // view stays empty when there is no adapter or no pages.
        removeAllViews();
        if (viewPager.getAdapter() == null || getViewPagerCount() <= 0) {
            return;
        }

        int viewPagerCount = getViewPagerCount();
        int currentItem = viewPager.getCurrentItem();
        int orientation = getOrientation();
        // Example: 3 pages with current item 1 give unselected, selected, unselected.
        for (int i = 0 ; i < viewPagerCount ; i++) {
            if (currentItem == i) {
                addIndicator(orientation, selectedDrawable, selectedAnimator);
            } else {
                addIndicator(orientation, unselectedDrawable, unselectedAnimator);
            }
        }
    }

    public final void bindViewPager(boolean isViewPagerAdapter, ViewPager viewPager) {
        // A null pager is still stored, and then no dots, listener or observer are set up.
        this.viewPager = viewPager;
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            lastPosition = -1;
            createIndicators();
            // Removing before adding keeps the listener registered once across repeated binds.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            // Pushes the current item through the listener straight away instead of waiting for
            // the first page event.
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
        // Registration happens only on the observer path, so adapter changes reach dataSetObserver
        // only after setViewPagerAndDataSetObserver.
        if (isViewPagerAdapter && viewPager != null && viewPager.getAdapter() != null) {
            final PagerAdapter adapter = viewPager.getAdapter();
            try {
                adapter.registerDataSetObserver(getDataSetObserver());
            } catch (IllegalStateException alreadyRegistered) {
                // The observer is already registered on this adapter.
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Binds without registering on the adapter.
        bindViewPager(false, viewPager);
    }

    public void setViewPagerAndDataSetObserver(ViewPager viewPager) {
        // Binds and also registers dataSetObserver with the pager's adapter.
        bindViewPager(true, viewPager);
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // A pager must have been bound first; remove-then-add keeps the given listener from being
        // registered twice.
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

}
