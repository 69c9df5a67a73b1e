package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The pomodoro timer view; its code reads the progress view. */
public final class PomodoroTimerViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final View pomodoroTimerViewProgressView;

    public PomodoroTimerViewBinding(
            @NonNull View rootView,
            View btn,
            View icon,
            View progressView,
            View time,
            View tips,
            View topIcon) {
        this.rootView = rootView;
        this.pomodoroTimerViewProgressView = progressView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
