package statistic

import android.app.Activity
import android.view.View
import app.newstatistic.ui.NewStatisticActivity
import app.share.ShareLauncher
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView

/**
 * The share icon of an app statistic page. Kind 0 shares the page (a statistic page, share type
 * 3); kind 1 hands the tap to the page's presenter, which offers the upgrade to users without Pro.
 */
class ItemClickListener(
    private val pageData: INewStatisticView.PageData,
    private val itemView: AppStatisticItemView,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> ShareLauncher.open(3, pageData, itemView.context as Activity)
            else -> (itemView.context as NewStatisticActivity).getStatisticPresenter().showUpgradeOrShare()
        }
    }
}
