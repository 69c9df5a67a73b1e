/*
 * Texts for one period, each list indexed like its view array.
 */
package app.statistic

data class StatisticData(
    val chartTips: String,
    val titleArray: List<String>,
    val title1Array: List<String>,
    val msgArray: List<String>
)
