/*
 * One Robolectric test that runs once for the resume dialog's negative button and once for its
 * positive button. Each pass saves a focusing session through Clock, then starts MainActivity with
 * the guide and terms flags already set. It checks that the dialog shows and closes on that
 * button, then destroys the activity. Afterwards the test scans the started activities for
 * FocusingActivity and checks that its tagId extra is the saved session's tag "t".
 */
package com.solviria.offscreen.main

import android.os.Looper
import android.preference.PreferenceManager
import app.data.Clock
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.focusing.FocusingData
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A session saved by an earlier run is offered again when MainActivity starts. */
@RunWith(RobolectricTestRunner::class)
class ResumeFocusDialogTest {
    @Test
    fun theResumeDialogClosesOnEitherButton() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("hasShowGuide", true).putBoolean("agree_with_terms_of_service", true).commit()
        for (button in listOf(WhichButton.NEGATIVE, WhichButton.POSITIVE)) {
            // The session is saved at the top of each pass, so both launches start with a stored
            // session.
            Clock.saveFocusingData(FocusingData(Focus("f", "d", "t", Date(), Date(), 1500.0, 0.0, "countdown", "normal")))
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            // The dialog comes up on posted work, so the looper is drained before the latest
            // dialog is read.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            assertTrue(dialog.isShowing)
            dialog.getActionButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
            main.pause().stop().destroy()
        }
        var next = shadowOf(app).nextStartedActivity
        // Other recorded starts are skipped until the first FocusingActivity intent. The test does
        // not tie that start to one particular button.
        while (next.component?.className != FocusingActivity::class.java.name) next = shadowOf(app).nextStartedActivity
        assertEquals("t", next.getStringExtra("tagId"))
    }
}
