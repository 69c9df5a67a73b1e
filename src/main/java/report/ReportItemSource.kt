package report

import app.mvp.ItemSource

/**
 * The pages of the report pager (ReportActivity): one page per day, week, month or year of the
 * selected range, counted back from the last page, Int.MAX_VALUE - 1. A day page is the daily
 * summary and any other page the range's chart.
 */
class ReportItemSource(private val presenter: ReportPresenter) : ItemSource {

    override fun count(): Int = Int.MAX_VALUE

    override fun getItem(position: Int): Any? =
        if (presenter.selectedRange == 0) presenter.loadSummary(position) // 0: the day range
        else presenter.loadReportItem(position)
}
