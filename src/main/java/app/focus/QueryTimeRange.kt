/*
 * Pairs a Realm result list with the optional start and end dates that bounded it.
 */
package app.focus

import io.realm.RealmResults
import java.util.Date

data class QueryTimeRange(
    val appUsageList: RealmResults<*>, val start: Date?, val end: Date?
) {
    override fun toString(): String =
        "QueryTimeRangeResult(appUsageList=$appUsageList, start=$start, end=$end)"
}
