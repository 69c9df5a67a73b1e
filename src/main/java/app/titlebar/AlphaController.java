/*
 * Keeps a set of views at one shared alpha and tells listeners each time it changes.
 * setAlphaFromScroll turns a scroll offset into a fraction of range clamped to 0..1. setAlpha
 * applies that value to every view and then notifies each non-null listener.
 */
package app.titlebar;


import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AlphaController {

    /**
     * Must be set before setAlpha runs, because the list is used without a null check.
     */
    public List<View> views;
    public int range;
    public float alpha;
    public ArrayList<AlphaListener> listeners;

    public static void setAlphaFromScroll(AlphaController controller, int scrollOffset) {
        // With range 200, an offset of 50 gives 0.25, while an offset of 300 gives 1.5 and is
        // clamped to 1.
        float scrollAlpha = (float) scrollOffset / controller.range;
        controller.setAlpha((float) Math.max(0, Math.min(1, scrollAlpha)));
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        int viewCount = views.size();
        for( int i = 0; i < viewCount; i++ ) {
            views.get(i).setAlpha(this.alpha);
        }

        // A null listener list means there is no one to notify, and null entries inside it are
        // skipped.
        if(this.listeners != null) {
            int listenerCount = listeners.size();
            for (int i = 0; i < listenerCount; i++) {
                AlphaListener listener = this.listeners.get( i );
                if (listener != null) {
                    listener.onAlphaChanged(this.alpha);
                }
            }
        }
    }
}
