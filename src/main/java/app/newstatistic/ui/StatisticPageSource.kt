package app.newstatistic.ui

import app.data.CountDownHolder

/**
 * The pages of a statistic pager (the list that AldaTiaAdapter shows): the pager opens on the
 * last page, getTotalPage(), so there is one more page than that position; each page is the
 * presenter's data for that position.
 */
class StatisticPageSource(private val presenter: NewStatisticPresenter) : CountDownHolder {

    override fun getCount(): Int = presenter.getTotalPage() + 1

    override fun getItem(position: Int): Any? = presenter.getPageDataByPosition(position)
}
