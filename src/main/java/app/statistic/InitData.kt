/*
 * Header values: title, icon, caption visibility flag and about text.
 */
package app.statistic

data class InitData(val title:String, val iconResId: Int, val showTodayRange: Boolean, val about: String)
