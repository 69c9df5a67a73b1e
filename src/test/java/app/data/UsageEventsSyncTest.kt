/*
 * Feeds hand-made events into Robolectric's shadow UsageStatsManager and runs UsageEventsSync's
 * two readers against the default Realm. updateAppUsage turns activity resume and pause events
 * into AppUsage rows. updatePickups turns screen and keyguard events into SessionDraft pickup
 * rows. Each test then adds an event or waits and runs the reader a second time, to check that the
 * row still open is updated rather than a new one added.
 */
package app.data

import android.app.usage.UsageEvents.Event
import android.app.usage.UsageStatsManager
import android.content.Context
import app.session.SessionDraft
import app.settings.AppSettings
import com.solviria.offscreen.data.db.module.AppUsage
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** UsageEventsSync as DataManager's handler runs it: system usage events in, AppUsage and pickup rows out. */
@RunWith(RobolectricTestRunner::class)
class UsageEventsSyncTest {
    private val usm by lazy { shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager) }
    /**
     * A minute in the past, so every offset used below, up to 40 seconds, still lies before now.
     */
    private val t0 = System.currentTimeMillis() - 60_000L

    private fun usages(realm: Realm) = realm.where(AppUsage::class.java).sort("start").findAll()

    @Test
    fun appUsageMergesShortGapsAndRebuildsTheOpenPackageRow() {
        usm.addEvent("a", t0, Event.ACTIVITY_RESUMED)
        usm.addEvent("a", t0 + 1000, Event.ACTIVITY_RESUMED) // a second RESUMED drops the first span
        usm.addEvent("a", t0 + 5000, Event.ACTIVITY_PAUSED)
        usm.addEvent("a", t0 + 5400, Event.ACTIVITY_RESUMED) // 400 ms later: merged, gap not counted
        usm.addEvent("a", t0 + 8000, Event.ACTIVITY_PAUSED)
        usm.addEvent("b", t0 + 9000, Event.ACTIVITY_RESUMED) // still open
        val realm = Realm.getDefaultInstance()
        UsageEventsSync.updateAppUsage(realm)
        var rows = usages(realm)
        assertEquals(2, rows.size)
        assertEquals(t0 + 1000, rows[0].start.time)
        assertEquals(t0 + 8000, rows[0].end.time)
        // (5000 − 1000) + (8000 − 5400) = 6600 ms. The span from the first RESUMED and the 400 ms
        // gap are both left out.
        assertEquals(6600L, rows[0].durationMillis)
        assertEquals("b", rows[1].packageName)
        // b has no pause yet, so its row is open and its end was not taken from a usage event.
        assertFalse(rows[1].endFromUsage)

        usm.addEvent("b", t0 + 12000, Event.ACTIVITY_PAUSED)
        UsageEventsSync.updateAppUsage(realm)
        rows = usages(realm)
        // Still two rows after the second pass: the open b row now ends at its pause, 12000 − 9000
        // = 3000 ms.
        assertEquals(2, rows.size)
        assertEquals(t0 + 12000, rows[1].end!!.time)
        assertEquals(3000L, rows[1].durationMillis)
        assertTrue(rows[1].endFromUsage)
        realm.close()
    }

    @Test
    fun pickupsPairScreenEventsDropZeroLengthAndExtendTheOpenOne() {
        usm.addEvent("android", t0, Event.SCREEN_INTERACTIVE)
        usm.addEvent("android", t0 + 10_000, Event.KEYGUARD_SHOWN)
        usm.addEvent("android", t0 + 12_000, Event.SCREEN_INTERACTIVE) // locked: waits for the unlock
        usm.addEvent("android", t0 + 14_000, Event.KEYGUARD_HIDDEN)
        usm.addEvent("android", t0 + 20_000, Event.DEVICE_SHUTDOWN)
        usm.addEvent("android", t0 + 30_000, Event.KEYGUARD_HIDDEN)
        usm.addEvent("android", t0 + 30_000, Event.KEYGUARD_SHOWN) // zero length: dropped
        usm.addEvent("android", t0 + 40_000, Event.KEYGUARD_HIDDEN) // open
        val realm = Realm.getDefaultInstance()
        UsageEventsSync.updatePickups(null, realm)
        var rows = realm.where(SessionDraft::class.java).sort("start").findAll()
        // The starts are the screen turning on at t0, the unlock at +14 s that follows the locked
        // screen-on at +12 s, and the open unlock at +40 s.
        assertEquals(listOf(t0, t0 + 14_000, t0 + 40_000), rows.map { it.start!!.time })
        // The second pickup ends at the shutdown.
        assertEquals(t0 + 20_000, rows[1].end!!.time)
        // The pref keeps the time of the last unlock, t0 + 40 s.
        assertEquals(t0 + 40_000, AppSettings.prefs.getLong("lastScreenInteractive", 0L))
        val openEnd = rows[2].end.time

        // The clock moves on, so the next pass must extend the open pickup's end while adding no
        // row.
        Thread.sleep(20)
        UsageEventsSync.updatePickups(null, realm)
        rows = realm.where(SessionDraft::class.java).sort("start").findAll()
        assertEquals(3, rows.size)
        assertTrue(rows[2].end.time > openEnd)
        realm.close()
    }
}
