package app.statistic

/**
 * The head of a statistic page (StatisticChartBuilder.getEvent): its icon, title, the text about
 * the metric, and whether the today range link shows.
 */
data class PageInitData(
    val iconResId: Int,
    val title: String,
    val about: String,
    val showTodayRange: Boolean
)
