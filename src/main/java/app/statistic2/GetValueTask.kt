package app.statistic2

/**
 * The selectors that StatisticChartBuilder passes each hourly value through before summing it;
 * both give the value as it is.
 */
object GetValueTask {
    @JvmField
    val forCheckingEvery: (Long) -> Any = { it }

    @JvmField
    val forScreenTime: (Long) -> Any = { it }
}
