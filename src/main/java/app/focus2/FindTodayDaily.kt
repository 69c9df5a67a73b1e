/*
 * Looks up the Daily row whose date field exactly equals DateUtils2.noonOf of the current time,
 * returning the first match or null when none exists.
 */
package app.focus2

import app.log.DateUtils2
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import java.util.Date

object FindTodayDaily : Function1<Realm, Daily?> {
    override fun invoke(realm: Realm): Daily? {
        val today = Date()
        val todayNoon = DateUtils2.noonOf(today)
        val dailyQuery = realm.where(Daily::class.java)
        dailyQuery.equalTo("date", todayNoon)
        val daily = dailyQuery.findFirst() as Daily?
        return daily
    }
}
