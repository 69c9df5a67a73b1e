/*
 * Returns today's Daily record by exact match on a date set to noon through DateUtils2.noonOf, so
 * records have to be stored under the same noon timestamp to be found; the result is a managed
 * object that is valid only while the realm stays open.
 */
package app.widget

import app.log.DateUtils2
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import java.util.Date

object TodayDailyQuery : Function1<Realm, Daily?> {
    override fun invoke(realm: Realm): Daily? {
        val date = DateUtils2.noonOf(Date())
        val query = realm.where(Daily::class.java)
        query.equalTo("date", date)
        return query.findFirst() as Daily?
    }
}
