/*
 * View binding that stores only its root LinearLayout and returns it from getRoot; callers get no
 * field for the other views passed in.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class LinearBinding implements ViewBinding {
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
  public final View getRoot() {
    return rootView;
  }
}
