package app.statistic

import mvp.PageView

/**
 * The statistic page (StatisticActivity) that StatisticPresenter drives.
 */
interface StatisticView : PageView
