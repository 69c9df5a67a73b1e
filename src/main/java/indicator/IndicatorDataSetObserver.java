package indicator;

import android.database.DataSetObserver;

import com.solviria.offscreen.view.circleIndicator.CircleIndicator;

/** Rebuilds the page indicator's dots when the pager's page count changes. */
public class IndicatorDataSetObserver extends DataSetObserver {
    public final CircleIndicator indicator;
    public final int kind;

    public IndicatorDataSetObserver(CircleIndicator indicator, int kind) {
        this.indicator = indicator;
        this.kind = kind;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        CircleIndicator ci = indicator;
        if (ci.viewPager == null) {
            return;
        }
        int count = CircleIndicator.viewPagerCountOf(ci);
        if (count == ci.getChildCount()) {
            return;
        }
        // A selection past the new end is dropped; otherwise the pager's page stays selected.
        ci.lastPosition = ci.lastPosition < count ? ci.viewPager.getCurrentItem() : -1;
        ci.createIndicators();
    }
}
