package app.home

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import app.R
import app.settings.AppSettings
import com.solviria.offscreen.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private fun startHome(): HomeFragment {
        AppSettings.prefs.edit().putBoolean("hasShowGuide", true).commit()
        // Terms not agreed: the analytics start (lead's area) stays out of this test
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("agree_with_terms_of_service", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    @Test
    fun homeTabShowsTodayAndWarnsWithoutUsageAccess() {
        val home = startHome()
        assertEquals(99999, home.getCurrentPage())
        assertEquals(View.GONE, home.binding.headerText.visibility)
        assertEquals(home.getString(R.string.permission_not_ok_tips), home.binding.valueText.text.toString())
    }
}
