package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import R0.a_2;

/**
 * Stores only the root LinearLayout, which d() returns; the other five views passed in are not
 * kept.
 */
public final class LinearBinding implements a_2 {
  @NonNull
  public final LinearLayout rootView;

  public LinearBinding(
      @NonNull LinearLayout rootView,
      @NonNull View titleTextView,
      @NonNull View closeBtn,
      @NonNull View actionBtn,
      @NonNull View containerView,
      @NonNull View tableView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View d() {
    return rootView;
  }
}
