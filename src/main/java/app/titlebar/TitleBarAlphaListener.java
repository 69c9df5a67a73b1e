package app.titlebar;

import android.graphics.drawable.Drawable;

import com.solviria.offscreen.view.titlebar.TitleBarView;

/**
 * Makes the title bar background follow the controller's alpha.
 */
public final class TitleBarAlphaListener implements AlphaListener {

    public final TitleBarView titleBar;

    public TitleBarAlphaListener(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void onAlphaChanged(float alpha) {
        Drawable background = titleBar.getBackground();
        if (background != null) {
            // mutate keeps the alpha change off other users of the same drawable. An alpha of 0.5
            // becomes 127, because 127.5 is truncated.
            background.mutate().setAlpha((int) (alpha * 255));
        }
    }
}
