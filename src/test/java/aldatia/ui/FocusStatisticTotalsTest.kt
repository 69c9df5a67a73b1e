/*
 * Checks that AldaTiaPresenter totals only the Focus rows of its own tag for the period of the
 * page it loads. The test writes four rows to the default Realm: three under "study" on two
 * neighbouring days and one under another tag. It then loads page data at noon of the first day
 * with type 0 and with type 1. Index 2 of the overview values holds the summed time, formatted by
 * DateUtils2.formatDuration. Index 3 holds the row count as text.
 */
package aldatia.ui

import app.log.DateUtils2
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/** The focus statistics of one tag: its Focus rows summed for the page's day and week. */
@RunWith(RobolectricTestRunner::class)
class FocusStatisticTotalsTest {
    private fun at(day: Int, hour: Int, minute: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(2026, Calendar.DECEMBER, day, hour, minute) }.time

    private fun focus(id: String, tag: String, day: Int, hour: Int, minutes: Int) =
        Focus(id = id, tagId = tag, start = at(day, hour), end = at(day, hour, minutes)).apply {
            // progressMillis equals the span from start to end, so the sums asserted below come
            // out the same whichever of the two the presenter adds.
            progressMillis = TimeUnit.MINUTES.toMillis(minutes.toLong())
        }

    @Test
    fun aTagsRowsAreSummedByDayAndWeek() {
        val tag = Tag(id = "study", title = "Study", emoji = "x")
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                listOf(focus("a", "study", 2, 9, 30), focus("b", "study", 2, 14, 20),
                    focus("c", "study", 3, 9, 10), focus("d", "other", 2, 10, 40)).forEach(it::insertOrUpdate)
            }
        }
        val presenter = AldaTiaPresenter(0, arrayListOf(tag))

        presenter.type = 0
        val day = presenter.loadPageData(at(2, 12)).overviewData.values
        // Type 0 takes the 2nd alone. Rows a and b give 30 + 20 = 50 minutes; d belongs to another
        // tag and c falls on the 3rd.
        assertEquals(DateUtils2.formatDuration(TimeUnit.MINUTES.toMillis(50)), day[2])
        assertEquals("2", day[3])

        presenter.type = 1
        val week = presenter.loadPageData(at(2, 12)).overviewData.values
        // Type 1 also counts c on the 3rd: 30 + 20 + 10 = 60 minutes over three rows.
        assertEquals(DateUtils2.formatDuration(TimeUnit.MINUTES.toMillis(60)), week[2])
        assertEquals("3", week[3])
        // The all-time totals of the tag stand first.
        assertEquals("3", week[1])

        // The 5th has no rows for the tag, so the count reads zero; also() switches the presenter
        // back to type 0 first.
        assertEquals("0", presenter.also { it.type = 0 }.loadPageData(at(5, 12)).overviewData.values[3])
    }
}
