package app.share

import android.app.Activity
import android.content.Intent
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.share.ShareActivity

/**
 * Opens the share screen for a statistic page: type tells ShareContentPresenter what to render
 * (3: a statistic page) and pageData is the page.
 */
object ShareLauncher {

    fun open(type: Int, pageData: INewStatisticView.PageData, activity: Activity) {
        val intent = Intent(activity, ShareActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("pageDate", pageData)
        activity.startActivity(intent)
    }
}
