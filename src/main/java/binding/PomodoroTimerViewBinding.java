/*
 * Keeps the pomodoro timer view's parts as passed in, under field names prefixed with
 * pomodoroTimerView, and returns the root through getRoot. Nothing is looked up or checked: only
 * rootView carries @NonNull, and the other views are stored as given.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.focus.focusing.PomodoroProgressView;
import com.solviria.offscreen.view.CustomTextView;

/** The pomodoro timer view (pomodoro_timer_view): progress ring, time, tips, button and icons. */
public final class PomodoroTimerViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final CustomTextView pomodoroTimerViewBtn;
    public final ImageView pomodoroTimerViewIcon;
    public final PomodoroProgressView pomodoroTimerViewProgressView;
    public final CustomTextView pomodoroTimerViewTime;
    public final CustomTextView pomodoroTimerViewTips;
    public final ImageView pomodoroTimerViewTopIcon;

    /**
     * Parameters follow the field order; time and tips are both CustomTextView, so swapping them
     * compiles but binds each field to the other view.
     */
    public PomodoroTimerViewBinding(
            @NonNull View rootView,
            CustomTextView btn,
            ImageView icon,
            PomodoroProgressView progressView,
            CustomTextView time,
            CustomTextView tips,
            ImageView topIcon) {
        this.rootView = rootView;
        this.pomodoroTimerViewBtn = btn;
        this.pomodoroTimerViewIcon = icon;
        this.pomodoroTimerViewProgressView = progressView;
        this.pomodoroTimerViewTime = time;
        this.pomodoroTimerViewTips = tips;
        this.pomodoroTimerViewTopIcon = topIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
