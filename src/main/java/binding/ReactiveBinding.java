package binding;

import android.view.View;

import V.i;

public final class ReactiveBinding extends i {
  public long activeCount;

  public ReactiveBinding(View view, int layoutId) {
    super(view, layoutId);
  }

  @Override
  public final boolean r() {
    // r() is true while activeCount is nonzero; q() resets it to 0 under the same lock.
    synchronized(this) {
      if(activeCount != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void q() {
    synchronized(this) {
      activeCount = 0;
    }
  }

  @Override
  public final boolean t(int repeats, int tagId,
      Object obj) {
    return false;
  }
}
