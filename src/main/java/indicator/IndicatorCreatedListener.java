package indicator;

import android.view.View;

/** Told when the page indicator has made the dot for a page. */
public interface IndicatorCreatedListener {
    void onIndicatorCreated(View view, int position);
}
