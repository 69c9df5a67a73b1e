/*
 * Opens Realm with the name, schema version and UI-thread writes that config() builds. It writes
 * SessionDraft pickups and AppUsage rows, then reads them back with the same queries the app uses.
 * One test checks per-day selection, ordering and the latest pickup. The other checks that a
 * cancelled transaction leaves nothing and that a second instance from the same config sees only
 * committed rows.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solviria.offscreen.data.db.module.AppUsage;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pickups and app usage in Realm, opened as CustomApplication opens it and queried as the app queries it. */
@RunWith(RobolectricTestRunner.class)
public class PickupRealmTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private static final long DAY1 = 1_700_006_400_000L; // a midnight (UTC)

    /**
     * Writes are allowed on the UI thread because Robolectric runs the test there. The second test
     * rebuilds this config to reopen the same file.
     */
    private RealmConfiguration config() {
        return new RealmConfiguration.Builder()
                .name("offscreen.realm")
                .schemaVersion(1L)
                .allowWritesOnUiThread(true)
                .build();
    }

    @Before
    public void setUp() {
        // Realm.init must run before any configuration or instance is used.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(config());
    }

    private static SessionDraft pickup(String id, long start, long minutes, boolean deleted) {
        return new SessionDraft(id, "device", new Date(start), new Date(start + TimeUnit.MINUTES.toMillis(minutes)), deleted);
    }

    /** TodayScreenTimeLoader's query: the day's pickups that are not deleted, by start. */
    private static RealmResults<SessionDraft> pickupsOfDay(Realm realm, long dayStart) {
        // Days are chosen by end time, inclusive at both ends. A pickup ending exactly at dayStart
        // + DAY falls on the next day.
        return realm.where(SessionDraft.class)
                .equalTo("isDeleted", false)
                .greaterThanOrEqualTo("end", new Date(dayStart))
                .lessThanOrEqualTo("end", new Date(dayStart + DAY - 1))
                .sort("start")
                .findAll();
    }

    @Test
    public void pickupsAreReadBackByDay() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Day 2 holds d2-early ending 08:03 and d2-late ending 20:10, and d2-deleted is filtered
        // out. The insertion order therefore differs from the expected start order.
        realm.insert(Arrays.asList(
                pickup("d1", DAY1 + 9 * HOUR, 5, false),
                pickup("d2-late", DAY1 + DAY + 20 * HOUR, 10, false),
                pickup("d2-early", DAY1 + DAY + 8 * HOUR, 3, false),
                pickup("d2-deleted", DAY1 + DAY + 12 * HOUR, 4, true),
                pickup("d3", DAY1 + 2 * DAY + 7 * HOUR, 1, false)));
        realm.commitTransaction();

        List<SessionDraft> day2 = pickupsOfDay(realm, DAY1 + DAY);
        assertEquals(2, day2.size());
        assertEquals("d2-early", day2.get(0).getId());
        assertEquals("d2-late", day2.get(1).getId());
        // Day 1 has only d1, and DAY1 + 3 * DAY, the fourth day, has none.
        assertEquals(1, pickupsOfDay(realm, DAY1).size());
        assertTrue(pickupsOfDay(realm, DAY1 + 3 * DAY).isEmpty());

        // AppRealmHelper.findLatestPickup
        SessionDraft latest = realm.where(SessionDraft.class)
                .equalTo("isDeleted", false)
                .sort("start", Sort.DESCENDING)
                .findFirst();
        // d3 starts latest among pickups not deleted, two days plus seven hours after DAY1.
        assertEquals("d3", latest.getId());
        realm.close();
    }

    @Test
    public void anotherInstanceReadsWhatWasCommittedOnly() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.insert(new AppUsage("u1", "com.example.mail",
                new Date(DAY1), new Date(DAY1 + HOUR), HOUR, true)));
        realm.beginTransaction();
        realm.insert(new AppUsage("u2", "com.example.game", new Date(DAY1), new Date(DAY1 + HOUR), HOUR, true));
        realm.cancelTransaction();
        // The cancelled insert of u2 is discarded, so only u1 counts.
        assertEquals(1, realm.where(AppUsage.class).count());
        realm.close();

        // Realm keeps the file under the app's files directory with the configured name.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "offscreen.realm").exists());
        // A new instance from the same config reads only what was committed before close.
        Realm again = Realm.getInstance(config());
        RealmResults<AppUsage> usages = again.where(AppUsage.class).findAll();
        assertEquals(1, usages.size());
        AppUsage usage = usages.get(0);
        assertEquals("com.example.mail", usage.getPackageName());
        assertEquals(DAY1 + HOUR, usage.getEnd().getTime());
        assertEquals(HOUR, usage.getDurationMillis());
        assertNull(again.where(AppUsage.class).equalTo("packageName", "com.example.game").findFirst());
        again.close();
    }
}
