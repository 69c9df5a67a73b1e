/*
 * Binds one of three list-item layouts into a single set of fields, so shared code can fill the
 * title, subtitle, icon and other views whichever layout was inflated. The constructor used
 * decides layoutVariant: variants 1 and 0 take a LinearLayout root and variant 2 a FrameLayout
 * root. Fields use the widest common types, so countBar, indicatorView and galleryView hold
 * different widget classes per variant; check layoutVariant before casting them.
 */
package binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.solviria.offscreen.view.CustomTextView;

import androidx.viewbinding.ViewBinding;

public final class ListItemBinding implements ViewBinding {
  // Tells which of the three layouts this instance binds.
  public final int layoutVariant;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ConstraintLayout stackContainer;

  @NonNull
  public final ViewGroup galleryView;

  @NonNull
  public final CustomTextView titleView;

  @NonNull
  public final CustomTextView subtitleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView progressView;

  @NonNull
  public final View countBar;

  @NonNull
  public final View indicatorView;

  @NonNull
  public final CustomTextView labelView;

  /**
   * Variant 1: as in variant 0, countBar and indicatorView are ImageViews and galleryView is a
   * ConstraintLayout, but the arguments come in a different order, so arguments of the same type
   * can be swapped without a compile error.
   */
  public ListItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull ConstraintLayout mainLayout,
      @NonNull ConstraintLayout stackContainer,
      @NonNull ConstraintLayout galleryView,
      @NonNull CustomTextView titleView,
      @NonNull CustomTextView subtitleView,
      @NonNull ImageView iconView,
      @NonNull ImageView progressView,
      @NonNull ImageView countBar,
      @NonNull ImageView indicatorView,
      @NonNull CustomTextView extraTextView,
      @NonNull ConstraintLayout extraLayout,
      @NonNull CustomTextView labelView) {
    this.layoutVariant = 1;
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.stackContainer = stackContainer;
    this.galleryView = galleryView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.progressView = progressView;
    this.countBar = countBar;
    this.indicatorView = indicatorView;
    this.labelView = labelView;
  }

  /**
   * Variant 0: every argument goes to the field of the same name, with the LinearLayout root in
   * rootView.
   */
  public ListItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull ConstraintLayout mainLayout,
      @NonNull CustomTextView titleView,
      @NonNull ImageView iconView,
      @NonNull ConstraintLayout stackContainer,
      @NonNull ImageView progressView,
      @NonNull ImageView countBar,
      @NonNull ConstraintLayout galleryView,
      @NonNull CustomTextView subtitleView,
      @NonNull ImageView indicatorView,
      @NonNull CustomTextView labelView) {
    this.layoutVariant = 0;
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.titleView = titleView;
    this.iconView = iconView;
    this.stackContainer = stackContainer;
    this.progressView = progressView;
    this.countBar = countBar;
    this.galleryView = galleryView;
    this.subtitleView = subtitleView;
    this.indicatorView = indicatorView;
    this.labelView = labelView;
  }

  /**
   * Variant 2: countBar is a CustomTextView, indicatorView a ViewPager2 and galleryView a
   * FrameLayout. The FrameLayout passed as rootView is stored, but getRoot does not return it.
   */
  public ListItemBinding(
      @NonNull ConstraintLayout mainLayout,
      @NonNull CustomTextView titleView,
      @NonNull FrameLayout rootView,
      @NonNull FrameLayout galleryView,
      @NonNull CustomTextView subtitleView,
      @NonNull CustomTextView labelView,
      @NonNull ConstraintLayout stackContainer,
      @NonNull ImageView iconView,
      @NonNull CustomTextView countBar,
      @NonNull ImageView progressView,
      @NonNull ViewPager2 indicatorView) {
    this.layoutVariant = 2;
    this.mainLayout = mainLayout;
    this.titleView = titleView;
    this.rootView = rootView;
    this.galleryView = galleryView;
    this.subtitleView = subtitleView;
    this.labelView = labelView;
    this.stackContainer = stackContainer;
    this.iconView = iconView;
    this.countBar = countBar;
    this.progressView = progressView;
    this.indicatorView = indicatorView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Variants 0 and 1 return rootView, and the cast cannot fail because their constructors accept
    // only a LinearLayout for it. Variant 2 falls to default and returns mainLayout, so for that
    // variant rootView is not the root.
    switch (layoutVariant) {
      case 0:
        return (LinearLayout) rootView;
      case 1:
        return (LinearLayout) rootView;
      default:
        return mainLayout;
    }
  }
}
