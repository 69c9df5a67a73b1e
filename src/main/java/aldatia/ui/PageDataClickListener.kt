/*
 * Sends a tap on a statistic page to one action chosen by type. Type 0 cycles the item view's
 * color and refreshes it. Types 1, 2 and any other value start a share for this page with mode 0,
 * 1 or 2.
 */
package aldatia.ui

import android.app.Activity
import android.view.View
import app.ranges.DateRanges
import com.solviria.offscreen.focus.statistic.AldaTiaItemView
import com.solviria.offscreen.newStatistic.INewStatisticView

class PageDataClickListener(
    private val pageData: INewStatisticView.PageData,
    private val itemView: AldaTiaItemView,
    private val type: Int,
) : View.OnClickListener {

    /**
     * Takes the arguments in swapped order and fixes type at 0.
     */
    constructor(
        itemView: AldaTiaItemView,
        pageData: INewStatisticView.PageData,
    ) : this(pageData, itemView, 0)

    override fun onClick(v: View?) {
        when (type) {
            0 -> AldaTiaItemView.cycleColorAndRefresh(itemView, pageData)
            1 -> DateRanges.startShare(0, pageData, itemView.context as Activity)
            2 -> DateRanges.startShare(1, pageData, itemView.context as Activity)
            else -> DateRanges.startShare(2, pageData, itemView.context as Activity)
        }
    }
}
