package app.messaging

import app.newstatistic.ui.NewStatisticPresenter
import java.util.Date

/*
 * The statistic presenter's members under the names the page-loading handler (MessageHandler
 * kind 3) reads them: the selected range type, which indexes pageCaches, and the load that caches
 * one page.
 */

val NewStatisticPresenter.typeIndex: Int get() = type

fun NewStatisticPresenter.fetchPageData(date: Date, position: Int) = loadAndCachePage(date, position)
