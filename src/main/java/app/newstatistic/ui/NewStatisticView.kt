package app.newstatistic.ui

import mvp.PageView

/**
 * A statistic pager page; its presenter asks it to refresh once page data has changed.
 */
interface NewStatisticView : PageView {
    fun refreshAdapter()

    /** Called when the tab row switches the time type: the pages are built again. */
    fun refresh() = refreshAdapter()

    /** A click on the time tab row at [index] (year, month, week, day). */
    fun onTimeTabClick(index: Int)
}
