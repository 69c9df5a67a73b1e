/*
 * Drives the app-limit screens under Robolectric against the default Realm. Each test starts from
 * one seeded App row with a one-hour limit and opens AppOperationActivity with a "type" extra. It
 * then clicks through rows, pickers, title-bar buttons and MaterialDialog buttons, and reads the
 * stored App back to see what was written. The main looper is idled after clicks so queued saves
 * and view updates finish before the asserts read Realm or visibility. The first test builds the
 * editor from the Intent the list page started, so the editor gets the same pkgName a real tap
 * would pass.
 */
package com.solviria.offscreen.setting.appOperation

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog.pickRow
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit.HOURS

/** App limits: the list of limited apps (AppOperationActivity type 0) and the limit editor. */
@RunWith(RobolectricTestRunner::class)
class AppLimitScreensTest {
    private val pkg = "com.example.game"

    /**
     * Runs every task queued on the paused main looper, so posted saves and UI updates land before
     * the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Opens and closes its own Realm on each read, so each call sees the latest committed state;
     * the !! fails the test when the row is missing instead of returning null.
     */
    private fun stored(): App = Realm.getDefaultInstance().use { it.where(App::class.java).equalTo("packageName", pkg).findFirst()!! }

    @Before
    fun seed() {
        // insertOrUpdate overwrites any row with the same package name, so every test starts from
        // exactly this one-hour limit whatever an earlier test stored.
        Realm.getDefaultInstance().use { it.executeTransaction { r -> r.insertOrUpdate(App(label = "Game", packageName = pkg, limit = HOURS.toMillis(1))) } }
    }

    private fun list(): AppOperationActivity =
        Robolectric.buildActivity(AppOperationActivity::class.java, Intent().putExtra("type", 0)).setup().get()

    @Test
    fun aLimitedAppIsListedAndItsLimitIsChangedThenDeleted() {
        val listPage = list()
        val rows = listPage.findViewById<RecyclerView>(R.id.app_operation_recycler_view)!!
        // The RecyclerView has no real window to lay it out, so a manual measure and layout are
        // needed before findViewHolderForAdapterPosition can return a holder.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Builds the editor from the Intent the row click actually started, so the pkgName check
        // below tests what the list put in it.
        val edit = Robolectric.buildActivity(EditAppLimitActivity::class.java, shadowOf(listPage).nextStartedActivity).setup().get()
        assertEquals(pkg, edit.intent.getStringExtra("pkgName"))

        edit.findViewById<View>(R.id.edit_app_limit_limit)!!.performClick()
        // Row 5 of the picker is the two-hour choice, which the assert below expects as
        // HOURS.toMillis(2).
        pickRow(edit.supportFragmentManager, "editAppLimitChangeLimit", 5) // 2 h
        edit.findViewById<View>(R.id.title_bar_view_right_btn1)!!.performClick()
        idle()
        assertEquals(HOURS.toMillis(2), stored().limit)
        assertTrue(edit.isFinishing)

        // A fresh editor is started straight from an Intent, because the first one is finishing
        // after its save.
        val again = Robolectric.buildActivity(EditAppLimitActivity::class.java, Intent().putExtra("pkgName", pkg)).setup().get()
        again.findViewById<View>(R.id.edit_app_limit_bottom_resume_or_pause)!!.performClick()
        pickRow(again.supportFragmentManager, "pauseTimeMillis", 2)
        assertEquals(App.PAUSE_TODAY_MILLIS, stored().limitPauseMillis)
        again.findViewById<View>(R.id.edit_app_limit_bottom_delete)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        // Deleting stores -1 as the limit rather than removing the row, so stored() still finds
        // it; with no limited app left, the list page hides its RecyclerView.
        assertEquals(-1L, stored().limit)
        assertEquals(View.GONE, listPage.findViewById<View>(R.id.app_operation_recycler_view)!!.visibility)
    }

    @Test
    fun addingALimitNeedsPro() {
        val listPage = list()
        listPage.findViewById<View>(R.id.title_bar_view_right_btn1)!!.performClick()
        assertEquals(ProActivity::class.java.name, shadowOf(listPage).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNotRecordedAppIsRemovedFromItsList() {
        // Replaces the seeded row with one marked notRecord, which the type 2 list is expected to
        // show as its single row.
        Realm.getDefaultInstance().use { it.executeTransaction { r -> r.insertOrUpdate(App(label = "Game", packageName = pkg, notRecord = true)) } }
        val listPage = Robolectric.buildActivity(AppOperationActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        val rows = listPage.findViewById<RecyclerView>(R.id.app_operation_recycler_view)!!
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // Each answer clicks the row's content view again, so the dialog is opened anew before the
        // chosen button is pressed.
        fun answer(button: WhichButton) {
            rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.app_operation_item_view_content)!!.performClick()
            (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(button).performClick()
        }
        // The negative answer leaves the row in the list; only the positive answer below clears
        // notRecord and empties it.
        answer(WhichButton.NEGATIVE)
        idle()
        assertEquals(View.VISIBLE, rows.visibility)
        assertEquals(1, rows.adapter!!.itemCount)
        answer(WhichButton.POSITIVE)
        idle()
        assertEquals(View.GONE, rows.visibility)
        assertEquals(false, stored().notRecord)
    }
}
