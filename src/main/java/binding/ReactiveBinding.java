package binding;

import android.view.View;

import databinding.BindingUtils;

public final class ReactiveBinding extends BindingUtils {
  public long activeCount;

  public ReactiveBinding(View view, int layoutId) {
    super(view, layoutId);
  }

  /** The layout binds no values, so there is nothing to write. */
  @Override
  protected final void executeBindings() {
  }

  @Override
  public final boolean hasPendingBindings() {
    // hasPendingBindings() is true while activeCount is nonzero; invalidateAll() resets it to 0
    // under the same lock.
    synchronized(this) {
      if(activeCount != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      activeCount = 0;
    }
  }

  @Override
  public final boolean onFieldChange(int repeats, int tagId,
      Object obj) {
    return false;
  }
}
