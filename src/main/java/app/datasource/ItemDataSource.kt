package app.datasource

/** The rows of a statistic list (StatisticListAdapter): a count and the item at a position. */
typealias ItemDataSource = app.data.CountDownHolder
