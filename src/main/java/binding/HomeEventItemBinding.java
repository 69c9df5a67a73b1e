/*
 * Keeps the views of one Home event tile as the caller passes them, typed as the layout's classes,
 * and returns the ConstraintLayout root through getRoot. Nothing is looked up or checked here; the
 * @NonNull marks leave it to the caller to pass non-null views.
 */
package binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solviria.offscreen.view.CustomTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binds one tile of the Home event grid (home_event_item_view).
 */
public final class HomeEventItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final ImageView icon;
  @NonNull
  public final CustomTextView msg;
  @NonNull
  public final CustomTextView msg1;
  @NonNull
  public final CustomTextView title;
  @NonNull
  public final ImageView vipIcon;

  public HomeEventItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView icon, @NonNull CustomTextView msg, @NonNull CustomTextView msg1,
      @NonNull CustomTextView title, @NonNull ImageView vipIcon) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.msg = msg;
    this.msg1 = msg1;
    this.title = title;
    this.vipIcon = vipIcon;
  }

  /**
   * The return type is narrowed to ConstraintLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
