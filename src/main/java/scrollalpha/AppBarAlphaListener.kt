package scrollalpha

import app.titlebar.AlphaController
import com.google.android.material.appbar.AppBarLayout

/** Feeds an app bar's collapse offset to the title bar's alpha controller. */
class AppBarAlphaListener(val controller: AlphaController) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset is 0 when expanded and grows negative as the bar collapses.
        AlphaController.setAlphaFromScroll(controller, -verticalOffset)
    }
}
