/*
 * Holds the views of the full-screen focus clock, each set once by the constructor into a final
 * field; the root is typed ConstraintLayout so getRoot can return it without a cast.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.view.CustomTextView;
import com.solviria.offscreen.view.FlipClockView;

/** View binding of the full-screen focus clock (activity_focusing_clock). */
public final class CoverView implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    public final FrameLayout closeButton;
    public final ImageView closeIcon;
    public final FlipClockView hourClock;
    /**
     * The constructor takes these two as separatorBottom then separatorTop, in the same order as
     * the fields.
     */
    public final View focusingClockHourSeparatorBottom;
    public final View focusingClockHourSeparatorTop;
    public final ConstraintLayout focusingClockLayout;
    public final FlipClockView minuteClock;
    public final FlipClockView secondClock;
    public final CustomTextView tips;

    /**
     * Arguments are stored in order with no checks; the root and focusingClockLayout share the
     * ConstraintLayout type, so swapping them compiles.
     */
    public CoverView(@NonNull ConstraintLayout rootView, FrameLayout closeButton,
            ImageView closeIcon, FlipClockView hourClock, View separatorBottom,
            View separatorTop, ConstraintLayout focusingClockLayout, FlipClockView minuteClock,
            FlipClockView secondClock, CustomTextView tips) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.closeIcon = closeIcon;
        this.hourClock = hourClock;
        this.focusingClockHourSeparatorBottom = separatorBottom;
        this.focusingClockHourSeparatorTop = separatorTop;
        this.focusingClockLayout = focusingClockLayout;
        this.minuteClock = minuteClock;
        this.secondClock = secondClock;
        this.tips = tips;
    }

    /**
     * Returns the narrower ConstraintLayout type, which Java allows when overriding the
     * interface's View-returning getRoot.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
