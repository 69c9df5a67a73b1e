/*
 * One Robolectric test of the screen-time cover. It stores 5 hours of use for today, turns off the
 * night-owl reminder, creates the service, marks the app as left and posts DailyDbUpdatedEvent.
 * The started cover has type 8 and isCoverAll true. On one instance, the first button sends the
 * user home and finishes the cover. On a second instance built from the same intent, the second
 * button opens a bottom list, and picking row 1 stores a 15-minute pause and finishes the cover.
 */
package com.solviria.offscreen.notification.cover

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.ActivityLifecycleListener
import app.event.DailyDbUpdatedEvent
import app.log.DateUtils2
import app.res2.ResourceIds
import app.settings.AppSettings
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The screen-time cover, opened by the running service once the day is over its limit. */
@RunWith(RobolectricTestRunner::class)
class NotifyCoverActivityTest {
    @Test
    fun overTheDailyLimitTheCoverOpensAndOkGoesHome() {
        val app = RuntimeEnvironment.getApplication()
        // The night-owl reminder is switched off before the service starts, leaving the daily
        // limit as the cover under test.
        AppSettings.prefs.edit().putBoolean("openNightOwlReminder", false).commit()
        Realm.getDefaultInstance().apply {
            executeTransaction { it.insert(Daily("d", DateUtils2.noonOf(Date()), 5 * 3_600_000L)) }
            close()
        }
        val service = Robolectric.buildService(OffScreenService::class.java).create()
        ActivityLifecycleListener.leftApp = true
        EventBus.getDefault().post(DailyDbUpdatedEvent())
        var cover: Intent
        // Other started activities are skipped until the cover intent turns up.
        do cover = shadowOf(app).nextStartedActivity while (cover.component?.className != NotifyCoverActivity::class.java.name)
        assertEquals(8, cover.getIntExtra("type", -1))
        assertTrue(cover.getBooleanExtra("isCoverAll", false))

        var activity = Robolectric.buildActivity(NotifyCoverActivity::class.java, cover).setup().get()
        activity.findViewById<View>(ResourceIds.focus_cover_notify_btn1)!!.performClick()
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(activity.isFinishing)

        // The pause button: 15 minutes
        activity = Robolectric.buildActivity(NotifyCoverActivity::class.java, cover).setup().get()
        activity.findViewById<View>(ResourceIds.focus_cover_notify_btn2)!!.performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(ResourceIds.bottom_list_dialog_recycler_view)!!
        // A RecyclerView has no view holders until it is measured and laid out. Without this step,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // Row 1 is the 15-minute choice, as the stored pause below shows.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(15 * 60_000L, AppSettings.screenTimePauseMillis())
        assertTrue(activity.isFinishing)
        // The static flag and the service are reset, so they do not reach other tests.
        ActivityLifecycleListener.leftApp = false
        service.destroy()
    }
}
