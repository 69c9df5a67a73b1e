package app.share

import android.view.View
import android.view.ViewTreeObserver

import app.home.HomeDailyData
import app.log.ViewUtils

import com.google.android.gms.internal.measurement.I1_2
import com.solviria.offscreen.home.HomeEventLayout
import com.solviria.offscreen.share.ShareActivity

class HomeShareLayoutListener(
    private val homeForShareBinding: I1_2,
    private val shareEvent: HomeDailyData,
    private val activity: ShareActivity,
    private val view: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Daily data is applied only once the event layout has been laid out. A second listener then
     * waits for the resulting layout before the scroll area is adjusted.
     */
    override fun onGlobalLayout() {
        (homeForShareBinding.c as HomeEventLayout).bindDailyData(true, shareEvent)
        ViewUtils.doOnGlobalLayout(
            homeForShareBinding.c as HomeEventLayout,
            ShareLayoutListener(activity, view, 2)
        )
    }
}
