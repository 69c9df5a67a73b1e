/*
 * Routes a click to one of two static handlers on PomodoroTimerView, chosen by an index fixed at
 * construction. The timer view and the clicked view are passed through unchanged.
 */
package com.solviria.offscreen.focus.focusing;

import android.view.View;

/**
 * Dispatches clicks on the pomodoro timer view to the handler selected by index.
 */
public final class PomodoroClickListener implements View.OnClickListener {
    public final PomodoroTimerView timerView;
    public final           int index;

    public PomodoroClickListener(PomodoroTimerView view, int i) {
        this.index = i;
        this.timerView = view;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                PomodoroTimerView.onStartBreakClick(timerView, view);
                break;
            // Every index other than 0, including negatives, calls the skip-break handler.
            default:
                PomodoroTimerView.onSkipBreakClick(timerView, view);
                break;
        }
    }
}
