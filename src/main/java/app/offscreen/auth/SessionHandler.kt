package app.offscreen.auth

import android.content.Context
import android.os.Bundle
import app.newstatistic.ui.NewStatisticActivity
import tab.TabItemClickListener

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour where it differs.
 */
class SessionHandler : TabItemClickListener {
    @JvmField
    val target: Any?
    @JvmField
    val kind: Int

    constructor(any: Any?, kind: Int) {
        this.kind = kind
        this.target = any
    }

    /**
     * 128 is PackageManager.GET_META_DATA. Missing metadata becomes Bundle.EMPTY, so b, c and e
     * can call containsKey without a null check.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            23 -> {
                val metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
                target = if (metaData == null) Bundle.EMPTY else metaData
            }
            else -> {
                target = context
            }
        }
    }

    /**
     * Kind 11: a click on the statistic page's time tab row (year, month, week, day at 0 to 3)
     * switches the presenter to that time type (3 year, 2 month, 1 week, 0 day), rebuilds the
     * pages and opens the latest one.
     */
    override fun onTabClick(index: Int) {
        if (kind != 11) return
        val activity = target as NewStatisticActivity
        val presenter = activity.getStatisticPresenter()
        val type = when (index) {
            0 -> 3
            1 -> 2
            2 -> 1
            else -> 0
        }
        if (presenter.type == type) return
        presenter.type = type
        activity.refreshAdapter()
        activity.binding.viewPager.setCurrentItem(presenter.getTotalPage(), false)
        presenter.updateTitle()
    }
}
