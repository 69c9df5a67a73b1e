/*
 * Only onPageSelected acts; the scroll callbacks are empty. It reads and sets the indicator's
 * lastPosition, which the indicator's data-set observer also resets. It reuses the indicator's two
 * animators, pointing each at a dot before starting it.
 */
package indicator;

import android.animation.Animator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solviria.offscreen.view.circleIndicator.CircleIndicator;

/**
 * Moves the page indicator's selection with the pager: the dot of the page left shrinks back to
 * the unselected look and the dot of the page shown grows to the selected one.
 */
public class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
    public final CircleIndicator indicator;
    public final int kind;

    public IndicatorPageChangeListener(CircleIndicator indicator, int kind) {
        this.indicator = indicator;
        this.kind = kind;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        CircleIndicator ci = indicator;
        // Nothing changes without a pager, an adapter or any pages, or when the page already
        // selected is picked again.
        if (ci.viewPager == null || ci.viewPager.getAdapter() == null
                || CircleIndicator.viewPagerCountOf(ci) <= 0 || ci.lastPosition == position) {
            return;
        }
        // A running animator is ended before it is pointed at another dot, so the dot it was
        // moving reaches its final look instead of stopping midway.
        if (ci.reverseAnimator.isRunning()) {
            ci.reverseAnimator.end();
            ci.reverseAnimator.cancel();
        }
        if (ci.scaleAnimator.isRunning()) {
            ci.scaleAnimator.end();
            ci.scaleAnimator.cancel();
        }
        // When lastPosition is -1, only the new dot grows. Going from page 0 to page 2, dot 0
        // shrinks and dot 2 grows.
        View last = ci.lastPosition >= 0 ? ci.getChildAt(ci.lastPosition) : null;
        if (last != null) {
            last.setBackgroundResource(ci.unselectedDrawable);
            animate(ci.reverseAnimator, last);
        }
        View current = ci.getChildAt(position);
        if (current != null) {
            current.setBackgroundResource(ci.selectedDrawable);
            animate(ci.scaleAnimator, current);
        }
        ci.lastPosition = position;
    }

    private static void animate(Animator animator, View target) {
        animator.setTarget(target);
        animator.start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
