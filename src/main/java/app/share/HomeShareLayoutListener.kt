/*
 * Called when the home share view has been laid out. It binds the stored daily data into the event
 * layout. It then waits for that layout's next global layout and hands the view to
 * ShareLayoutListener with mode 2, which adjusts the activity's scroll layout.
 */
package app.share

import android.view.View
import android.view.ViewTreeObserver

import app.home.HomeDailyData
import app.log.ViewUtils

import binding.HomeForShareViewBinding
import com.solviria.offscreen.home.HomeEventLayout
import com.solviria.offscreen.share.ShareActivity

class HomeShareLayoutListener(
    private val homeForShareBinding: HomeForShareViewBinding,
    private val shareEvent: HomeDailyData,
    private val activity: ShareActivity,
    private val view: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        (homeForShareBinding.eventLayout).bindDailyData(true, shareEvent)
        ViewUtils.doOnGlobalLayout(
            homeForShareBinding.eventLayout,
            ShareLayoutListener(activity, view, 2)
        )
    }
}
