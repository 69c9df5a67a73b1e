/*
 * Builds Realm queries over Focus records, optionally filtered by a list of tag ids and by a day,
 * week, month or year window around a date, and optionally sorted by start. findFocusesByDate runs
 * the single-day case and returns every match unsorted.
 */
package app.focus

import app.log.DateUtils2
import com.solviria.offscreen.data.db.module.Focus
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 专注时段查询.
 */
object FocusQueries {

    /**
     * 构建基础 RealmQuery<Focus>，已按时间区间过滤.
     * period 为 -1 时不按时间过滤.
     */
    fun queryFocus(
            period: Int,
            date: Date,
            tagIds: List<String>?,
            realm: Realm,
            sortByPeriod: Boolean,
    ): RealmQuery<Focus> {
        val query = realm.where(Focus::class.java)

        // A null or empty tag list adds no tag filter, so records with any tag are matched.
        if (!tagIds.isNullOrEmpty()) {
            query.`in`("tagId", tagIds.toTypedArray())
        }

        if (period != -1) {
            val startDate = DateUtils2.startOfDay(
                    when (period) {
                        1 -> DateUtils2.startOfWeek(date)
                        2 -> DateUtils2.startOfMonth(date)
                        3 -> DateUtils2.startOfYear(date)
                        else -> date
                    }
            )

            val endDate = DateUtils2
                    .startOfDay(
                            when (period) {
                                1 -> DateUtils2.endOfWeek(date)
                                2 -> DateUtils2.endOfMonth(date)
                                3 -> DateUtils2.endOfYear(date)
                                else -> date
                            }
                    )
                    .let { date ->
                        Date(date.time + TimeUnit.HOURS.toMillis(24))
                    }

            // Start is inclusive and end exclusive, 24 hours after the start of the window's last
            // day; for period 0 and a date at 10:30, records from that midnight up to the next one
            // match.
            query.greaterThanOrEqualTo("start", startDate)
            query.lessThan("start", endDate)
        }

        if (sortByPeriod) query.sort("start")

        return query
    }

    /**
     * 按日期查询当天的专注.
     */
    fun findFocusesByDate(
            date: Date,
            tagIds: List<String>?,
            realm: Realm,
    ): RealmResults<Focus> {
        val results = queryFocus(0, date, tagIds, realm, sortByPeriod = false).findAll()
        return results
    }
}
