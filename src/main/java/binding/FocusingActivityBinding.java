/*
 * Inflates the focusing page's layout and looks up each view the page's code touches, failing at
 * once if one is absent. inflate is the only way in: it inflates activity_focusing with no parent,
 * then the private constructor resolves every id through find in field order. A binding that
 * exists therefore has no null fields. The root comes back through getRoot for the caller to
 * attach.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.solviria.offscreen.focus.itemview.FocusStopButton;

/** Binding of the focusing page (activity_focusing): the views its code reads. */
public final class FocusingActivityBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    public final View focusingFlipClock;
    public final ImageView focusingMode;
    public final View focusingPause;
    public final TextView focusingPauseCount;
    public final View focusingPauseLayout;
    public final View focusingPauseStop;
    public final View focusingPlayLayout;
    public final View focusingResume;
    public final TextView focusingResumeTime;
    public final View focusingResumeTimeTips;
    public final FocusStopButton focusingStop;
    public final View focusingStopTips;
    public final ViewGroup focusingTimerLayout;
    public final View focusingTitleBar;
    public final View focusingTitleBarCancel;
    public final View focusingTitleBarSetting;
    public final TextView focusingTitleBarTag;
    public final View focusingWhiteList;
    public final View focusingWhiteNoise;
    public final View focusingWhiteNoisePlaying;

    /**
     * Lookups stop at the first missing id, whose name the exception carries, so the fields after
     * it are never reached.
     */
    private FocusingActivityBinding(@NonNull View rootView) {
        this.rootView = rootView;
        focusingFlipClock = find(rootView, ResourceIds.focusing_flip_clock);
        focusingMode = find(rootView, ResourceIds.focusing_mode);
        focusingPause = find(rootView, ResourceIds.focusing_pause);
        focusingPauseCount = find(rootView, ResourceIds.focusing_pause_count);
        focusingPauseLayout = find(rootView, ResourceIds.focusing_pause_layout);
        focusingPauseStop = find(rootView, ResourceIds.focusing_pause_stop);
        focusingPlayLayout = find(rootView, ResourceIds.focusing_play_layout);
        focusingResume = find(rootView, ResourceIds.focusing_resume);
        focusingResumeTime = find(rootView, ResourceIds.focusing_resume_time);
        focusingResumeTimeTips = find(rootView, ResourceIds.focusing_resume_time_tips);
        // find's type parameter is inferred from the target field, so the cast to FocusStopButton
        // happens at this assignment; a layout view of another class fails here with
        // ClassCastException, not with the missing-view exception.
        focusingStop = find(rootView, ResourceIds.focusing_stop);
        focusingStopTips = find(rootView, ResourceIds.focusing_stop_tips);
        focusingTimerLayout = find(rootView, ResourceIds.focusing_timer_layout);
        focusingTitleBar = find(rootView, ResourceIds.focusing_title_bar);
        focusingTitleBarCancel = find(rootView, ResourceIds.focusing_title_bar_cancel);
        focusingTitleBarSetting = find(rootView, ResourceIds.focusing_title_bar_setting);
        focusingTitleBarTag = find(rootView, ResourceIds.focusing_title_bar_tag);
        focusingWhiteList = find(rootView, ResourceIds.focusing_white_list);
        focusingWhiteNoise = find(rootView, ResourceIds.focusing_white_noise);
        focusingWhiteNoisePlaying = find(rootView, ResourceIds.focusing_white_noise_playing);
    }

    @NonNull
    public static FocusingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, no parent exists to turn the root's layout_
        // attributes into layout params, and the root stays unattached until the caller attaches
        // it.
        return new FocusingActivityBinding(
                inflater.inflate(LayoutRes.activity_focusing, null, false));
    }

    /** Throws, naming the view, when the layout lacks one of the views the page uses. */
    private static <T extends View> T find(View rootView, int id) {
        // findViewById searches the root and its descendants and returns null when no view has the
        // id; that null never reaches a field.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
