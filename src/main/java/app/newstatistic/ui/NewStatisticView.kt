package app.newstatistic.ui

import mvp.PageView

/**
 * A statistic pager page; its presenter asks it to refresh once page data has changed.
 */
interface NewStatisticView : PageView {
    fun refreshAdapter()
}
