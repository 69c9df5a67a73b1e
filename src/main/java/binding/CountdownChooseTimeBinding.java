/*
 * Holds the countdown picker's views, each set once by the constructor from its matching parameter
 * into a final field; getRoot returns the root passed in.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.focus.itemview.StepFocusSettingItemView;
import com.solviria.offscreen.view.CircularProgressView;
import com.solviria.offscreen.view.RoundConstraintLayout;

/** View binding of the countdown picker (choose_timer_count_down). */
public final class CountdownChooseTimeBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    public final View centerMask;
    public final StepFocusSettingItemView duration;
    /**
     * hour and minute share the RecyclerView type, so passing them in swapped order compiles and
     * puts each column in the other's field.
     */
    public final RecyclerView hour;
    public final RecyclerView minute;
    public final CircularProgressView progress;
    public final RoundConstraintLayout timeLayout;

    /**
     * No argument is checked; as every field is final, a null passed here stays null for the
     * binding's whole life.
     */
    public CountdownChooseTimeBinding(@NonNull View rootView, View centerMask,
            StepFocusSettingItemView duration, RecyclerView hour, RecyclerView minute,
            CircularProgressView progress, RoundConstraintLayout timeLayout) {
        this.rootView = rootView;
        this.centerMask = centerMask;
        this.duration = duration;
        this.hour = hour;
        this.minute = minute;
        this.progress = progress;
        this.timeLayout = timeLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
