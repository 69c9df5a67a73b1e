package app.statistic

/*
 * The names under which StatisticListAdapter builds its rows: a chart row holds its chart view
 * (chartView), a row of an unknown type binds nothing.
 */
typealias ChartHelper = CoverView
typealias CalendarPage = PlainViewHolder
