/*
 * Checks that AppSettings.screenTimePauseDate reads back what was set and is kept as epoch
 * milliseconds under the key screenTimePauseDate in the default preferences. Setting null makes it
 * read back null.
 */
package app.settings

import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    @Test
    fun thePauseStartRoundTripsThroughTheDefaultPreferencesAndClears() {
        val started = Date(1_700_000_000_000L)
        AppSettings.screenTimePauseDate = started
        assertEquals(started, AppSettings.screenTimePauseDate)
        // Default -1 makes an absent key fail.
        assertEquals(started.time, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getLong("screenTimePauseDate", -1))
        AppSettings.screenTimePauseDate = null
        assertNull(AppSettings.screenTimePauseDate)
    }
}
