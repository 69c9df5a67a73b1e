/*
 * Adds up vertical RecyclerView scroll deltas and passes the running total to an AlphaController,
 * so alpha grows from 0 to 1 as the content scrolls.
 */
package app.titlebar;

import app.ui.ScrollListenerBase;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollAlphaListener extends ScrollListenerBase {

    public final AlphaController controller;
    public int scrollOffset = 0;

    public ScrollAlphaListener(AlphaController controller) {
        this.controller = controller;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The total never goes below zero. For example, an offset of 10 followed by dy -30 becomes
        // 0, not -20.
        scrollOffset = Math.max(0, scrollOffset + dy);
        AlphaController.setAlphaFromScroll(controller,scrollOffset);
    }
}
