/*
 * Calls the alpha controller in each registered holder with the new vertical scroll offset
 * whenever the scroll position changes, with the vertical scrollbar hidden.
 */
package com.solviria.offscreen.view;


import app.titlebar.AlphaControllerHolder;
import app.titlebar.AlphaController;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;

public class ScrollListenerScrollView extends NestedScrollView {

    /**
     * A raw list whose entries are cast to AlphaControllerHolder; a null list means no dispatch,
     * and null entries are skipped.
     */
    public ArrayList scrollListeners;

    public ScrollListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListeners != null) {

            int size = scrollListeners.size();
            for (int i=0;i<size;i++) {
                AlphaControllerHolder holder = (AlphaControllerHolder) scrollListeners.get(i);
                if (holder != null) {
                    // Only the new vertical offset t is passed on; horizontal and old offsets are
                    // ignored.
                    AlphaController.setAlphaFromScroll(holder.controller, t);
                }
            }
        }
    }

}
