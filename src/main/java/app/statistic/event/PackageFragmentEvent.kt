/*
 * Event whose timestamp AppStatisticPresenter writes into the matching App's limit.
 */
package app.statistic.event

class PackageFragmentEvent(val timestamp: Long, val pkgName: String, val fragmentTag: String)
