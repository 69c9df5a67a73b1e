package app.ranges

import android.app.Activity
import app.share.ShareLauncher
import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * The share entry of the focus statistic cards: [type] tells the share screen which card of the
 * page to render.
 */
object DateRanges {
    fun startShare(type: Int, pageData: INewStatisticView.PageData, activity: Activity) =
        ShareLauncher.open(type, pageData, activity)
}
