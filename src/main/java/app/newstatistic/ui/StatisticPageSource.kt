package app.newstatistic.ui

import app.data.CountDownHolder

/**
 * The pages of a statistic pager (the list that AldaTiaAdapter shows). The pager opens each time
 * type on its last page, the position maxPositions holds for it when the presenter starts; later
 * maxPositions follows the page shown (PageChangeDispatcher), so the count keeps the starting
 * values. Each page is the presenter's data for that position.
 */
class StatisticPageSource(private val presenter: NewStatisticPresenter) : CountDownHolder {

    private val lastPositions = HashMap(presenter.maxPositions)

    override fun getCount(): Int = (lastPositions[presenter.type] ?: 2147483646) + 1

    override fun getItem(position: Int): Any? = presenter.getPageDataByPosition(position)
}
