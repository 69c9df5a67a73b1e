package app.focus

import app.common.AppUtils2
import app.log.DateUtils2
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.db.module.Focus
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

/** The Realm set up by CustomApplication, written and read back through the app's queries. */
@RunWith(RobolectricTestRunner::class)
class DatabaseQueriesTest {
    private fun at(day: Int, hour: Int): Date =
        Calendar.getInstance().apply { clear(); set(2026, Calendar.DECEMBER, day, hour, 0) }.time

    private fun focus(id: String, tag: String, day: Int, hour: Int) =
        Focus(id = id, tagId = tag, start = at(day, hour), end = at(day, hour + 1))

    @Test
    fun focusAndDailyRowsAreReadBackByDateRange() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            listOf(focus("f1", "a", 2, 15), focus("f2", "b", 2, 9), focus("f3", "a", 4, 10)).forEach(it::insertOrUpdate)
            it.insertOrUpdate(Daily(id = "d2", date = DateUtils2.noonOf(at(2, 0)), pickupTimes = 7))
        }

        val day = FocusQueries.findFocusesByDate(at(2, 12), null, realm)
        assertEquals(setOf("f1", "f2"), day.map { it.id }.toSet())
        assertEquals(listOf("f1"), FocusQueries.findFocusesByDate(at(2, 12), listOf("a"), realm).map { it.id })
        assertTrue(FocusQueries.findFocusesByDate(at(3, 12), null, realm).isEmpty())
        // The week holding Wednesday the 2nd also holds Friday the 4th, sorted by start.
        assertEquals(listOf("f2", "f1", "f3"), FocusQueries.queryFocus(1, at(2, 12), null, realm, true).findAll().map { it.id })

        val month = AppUtils2.queryMonthDaily(at(10, 12), realm)
        assertEquals(31, month.size)
        assertEquals(7, month[1]!!.pickupTimes)
        // A day without a row reads as a fresh, empty Daily.
        assertEquals(0, month[2]!!.pickupTimes)
        realm.close()
    }
}
