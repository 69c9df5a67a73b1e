/*
 * Looks up the countdown timer's progress ring, time text and tips text under the given root and
 * wraps them in a binding; the private constructor leaves bind as the only way to get one.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.res2.ResourceIds;

import com.solviria.offscreen.view.CircularProgressView;

/** Binding of the countdown timer view: its progress ring, time and tips. */
public final class CountdownTimerViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final CircularProgressView progress;
    public final TextView tvTime;
    public final TextView tvTips;

    private CountdownTimerViewBinding(@NonNull View rootView, CircularProgressView progress,
            TextView tvTime, TextView tvTips) {
        this.rootView = rootView;
        this.progress = progress;
        this.tvTime = tvTime;
        this.tvTips = tvTips;
    }

    /** Throws, naming the view, when the layout lacks one of the three views. */
    @NonNull
    public static CountdownTimerViewBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so the exception names the first missing view; if
        // the ring is found but the time text is not, id is countdown_timer_time.
        int id = ResourceIds.countdown_timer_progress;
        // findViewById is generic, so a view of another type under this id fails with
        // ClassCastException at this assignment.
        CircularProgressView progress = rootView.findViewById(id);
        if (progress != null) {
            id = ResourceIds.countdown_timer_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime != null) {
                id = ResourceIds.countdown_timer_tips;
                TextView tvTips = rootView.findViewById(id);
                if (tvTips != null) {
                    return new CountdownTimerViewBinding(rootView, progress, tvTime, tvTips);
                }
            }
        }
        // Reached only after a lookup returned null; lookups after the first miss never run.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
