/*
 * Routes a view click on the focusing screen to one static handler on FocusingActivity. The
 * handler is chosen by an index fixed at construction, so one listener class serves many buttons.
 * Each instance is built with the target activity and an index, then set as a view's click
 * listener. The activity and the clicked view are passed through to the handler unchanged.
 */
package com.solviria.offscreen.focus.focusing;

import android.view.View;

/**
 * Dispatches clicks on the focusing screen to the handler selected by index.
 */
public final class FocusingClickListener implements View.OnClickListener {
    /**
     * Selects the handler in onClick; values 0 to 12 map to named handlers, and any other value,
     * negative or larger, falls to the pause handler.
     */
    public final           int           index;
    public final           FocusingActivity activity;

    public FocusingClickListener(FocusingActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The index is fixed per instance, so each listener always calls the same handler.
        switch (index) {
            case  0: FocusingActivity.onAddTimerClick(activity, view); break;
            case  1: FocusingActivity.onFocusStopClick(activity, view); break;
            case  2: FocusingActivity.onClockClick(activity, view); break;
            case  3: FocusingActivity.onCountdownSettingClick(activity, view); break;
            case  4: FocusingActivity.onPomodoroSettingClick(activity, view); break;
            case  5: FocusingActivity.onStopButtonClick(activity, view); break;
            case  6: FocusingActivity.onResumeClick(activity, view); break;
            case  7: FocusingActivity.onTagTitleClick(activity, view); break;
            case  8: FocusingActivity.onSettingClick(activity, view); break;
            case  9: FocusingActivity.onWhiteNoiseClick(activity, view); break;
            case 10: FocusingActivity.onWhiteNoiseIconClick(activity, view); break;
            case 11: FocusingActivity.onWhiteListClick(activity, view); break;
            case 12: FocusingActivity.onModeClick(activity, view); break;
            // Pause is reached by every index outside 0 to 12, for example 13 or -1.
            default: FocusingActivity.onPauseClick(activity, view); break;
        }
    }
}
