/*
 * Covers focus records and the pages around them under Robolectric. It adds a record by hand, uses
 * the detail page with its share and edit actions, and checks failure counts. It also creates and
 * deletes tags, catches the events posted by the timer and emoji pickers, checks the Pro gate on
 * statistics, and clicks the tag chart's colour button. addFocus writes records straight into the
 * default Realm, tied to the default tag. Pages are built with setup() so they are resumed before
 * use. EventBus posts are caught by wrapping an action in events, and started activities are read
 * back one at a time through next.
 */
package com.solviria.offscreen.focus

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.common.AppUtils
import app.focus.click.ColorPalette
import app.log.DateUtils2
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerActivity
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView
import com.solviria.offscreen.focus.statistic.AldaTiaActivity
import com.solviria.offscreen.focus.statistic.SingleAldaTiaActivity
import com.solviria.offscreen.pro.ProActivity
import event.ChooseEmojiEvent
import event.TagUpdateEvent
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.R
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FocusRecordTest {
    /**
     * A getter, so each use calls Realm.getDefaultInstance() again instead of holding one
     * instance.
     */
    private val realm get() = Realm.getDefaultInstance()
    private fun next() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(type, intent).setup().get()
    /**
     * Idles the main looper after each click so posted work, saves and started activities are
     * finished before the asserts.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Reads the value text of a TextFocusSettingItemView through its binding's thirdView.
     */
    private fun Activity.item(id: Int) = (findViewById<TextFocusSettingItemView>(id)!!.binding4.thirdView as TextView).text.toString()
    /**
     * Returns the first tag whose isDefault matches; !! fails the test at once if there is none.
     */
    private fun tag(default: Boolean) = realm.where(Tag::class.java).equalTo("isDefault", default).findFirst()!!

    /**
     * Subscribes to Any, so every event posted while it is registered is recorded, in posting
     * order.
     */
    class Events { val got = ArrayList<Any>(); @Subscribe fun on(e: Any) { got.add(e) } }
    /**
     * Registers a fresh collector only for the length of block; finally unregisters it even if
     * block throws, so no subscriber is left behind for later tests.
     */
    private fun <T> events(block: () -> T): List<Any> {
        val events = Events()
        EventBus.getDefault().register(events)
        try { block() } finally { EventBus.getDefault().unregister(events) }
        return events.got
    }

    /**
     * The record starts an hour ago and ends 1_500_000 ms later; the tests pass 1500.0 as
     * progressSeconds for a full run and 100.0 or 200.0 for failed ones.
     */
    private fun addFocus(id: String, progressSeconds: Double): Focus {
        val start = Date(System.currentTimeMillis() - 3_600_000)
        val focus = Focus(id, "d", tag(true).id, start, Date(start.time + 1_500_000), 1500.0, progressSeconds, "countdown", "strict")
        // insertOrUpdate lets a test write the same id again without a duplicate primary-key
        // error.
        realm.executeTransaction { it.insertOrUpdate(focus) }
        return focus
    }

    @Test
    fun aRecordAddedByHandIsSavedAndItsDetailOpens() {
        // Saving a fresh AddFocusActivity must store one Focus and open its detail page with
        // focusId set to the saved id.
        start(AddFocusActivity::class.java).click(R.id.title_bar_view_right_btn1)
        val saved = realm.where(Focus::class.java).findFirst()!!
        val detail = next()
        assertEquals(FocusDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(saved.id, detail.getStringExtra("focusId"))
    }

    @Test
    fun theDetailShowsTotalsAndTimesSharesAndSavesAnEdit() {
        val focus = addFocus("ok", 1500.0)
        val detail = start(FocusDetailActivity::class.java, Intent().putExtra("focusId", "ok"))
        val msg = detail.findViewById<TextView>(R.id.focus_detail_msg)!!.text.toString()
        // The message is passed as the assertion text, so a failure shows what was actually
        // rendered.
        assertTrue(msg, msg.contains(DateUtils2.formatDuration(1_500_000)))
        assertEquals(AppUtils.formatDisplayDate(focus.start.time), detail.item(R.id.focus_detail_start))
        assertEquals(DateUtils2.formatDuration(1_500_000), detail.item(R.id.focus_detail_duration))

        // Share opens ShareFocusActivity with the same focusId, and that page's share button must
        // then start a chooser.
        detail.click(R.id.focus_detail_share_layout)
        val share = next()
        assertEquals("ok", share.getStringExtra("focusId"))
        start(ShareFocusActivity::class.java, share).click(R.id.share_focus_share)
        assertEquals(Intent.ACTION_CHOOSER, next().action)

        // a duration picked in the detail is written back on OK
        EventBus.getDefault().post(event.TimedFragmentEvent(600_000, "FocusDetailActivity"))
        // The event names FocusDetailActivity as its target, and the duration row must show
        // 600_000 ms before OK is pressed.
        assertEquals(DateUtils2.formatDuration(600_000), detail.item(R.id.focus_detail_duration))
        detail.click(R.id.focus_detail_ok_layout)
        // OK must write 600_000 ms back to progressMillis of the same record and then finish the
        // page.
        assertEquals(600_000L, realm.where(Focus::class.java).equalTo("id", "ok").findFirst()!!.progressMillis)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun aFailedFocusShowsTheFailureCounts() {
        addFocus("a", 100.0)
        addFocus("b", 200.0)
        val detail = start(FocusDetailActivity::class.java, Intent().putExtra("focusId", "a"))
        val msg = detail.findViewById<TextView>(R.id.focus_detail_msg)!!.text.toString()
        // Both records fall short of 1500.0, and the message must include the count 2.
        assertTrue(msg, msg.contains("2"))
    }

    @Test
    fun aNewTagGoesLastAndATagCanBeDeleted() {
        val page = start(CreateTagActivity::class.java)
        page.findViewById<EditText>(R.id.create_tag_title)!!.setText("Read")
        val posted = events { page.click(R.id.title_bar_view_right_btn1) }
        val read = realm.where(Tag::class.java).equalTo("title", "Read").findFirst()!!
        // sort 5 puts the new tag last among the tags present, and its type comes out as
        // countdown.
        assertEquals(5, read.sort)
        assertEquals("countdown", read.typeString)
        assertTrue((posted.single { it is TagUpdateEvent } as TagUpdateEvent).isNewTag)

        // Reopening CreateTagActivity with the tagId and pressing delete must remove that row.
        start(CreateTagActivity::class.java, Intent().putExtra("tagId", read.id)).click(R.id.create_tag_delete)
        assertNull(realm.where(Tag::class.java).equalTo("title", "Read").findFirst())
    }

    @Test
    fun theTimerPagePostsTheChosenTimer() {
        // Finishing the timer page without choosing must still post exactly one TimerEvent, and it
        // must hold a countdown timer.
        val countdown = events { start(ChooseTimerActivity::class.java).finish() }.single { it is TimerEvent } as TimerEvent
        assertNotNull(countdown.countdownTimer)
        val pomodoro = TimerEvent(PomodoroTimer(1_200_000, 300_000, 3, 900_000, true), null, false)
        val chosen = events { start(ChooseTimerActivity::class.java, Intent().putExtra("timerEvent", pomodoro)).finish() }
        // A pomodoro passed in must come back unchanged; the check relies on TimerEvent equality.
        assertEquals(pomodoro, chosen.single { it is TimerEvent })
    }

    @Test
    fun theEmojiPagePostsAnEmoji() {
        val page = start(ChooseEmojiActivity::class.java)
        val posted = events { page.click(R.id.title_bar_view_right_btn1) }
        // Confirming on the emoji page must post a ChooseEmojiEvent and close the page.
        assertTrue(posted.any { it is ChooseEmojiEvent })
        assertTrue(page.isFinishing)
    }

    @Test
    fun theStatisticsGateTheTagFilterAndEditForPro() {
        // A single non-default tag, detached with copyFromRealm, is passed as the tagList extra.
        val tags = arrayListOf(realm.copyFromRealm(tag(false)))
        val intent = Intent().putParcelableArrayListExtra("tagList", tags).putExtra("pagePosition", AldaTiaActivity.defaultPagePosition)
        // Intent(intent) copies the extras, so the putExtra further down does not change what this
        // first page received.
        start(AldaTiaActivity::class.java, Intent(intent)).click(R.id.focus_statistic_title_bar_select_tag_view)
        assertEquals(ProActivity::class.java.name, next().component!!.className)
        // With singleFocus set, SingleAldaTiaActivity must stay open; its edit button, like the
        // tag filter above, sends a non-Pro user to ProActivity.
        val single = start(SingleAldaTiaActivity::class.java, intent.putExtra("singleFocus", true))
        assertFalse(single.isFinishing)
        single.click(R.id.focus_statistic_title_bar_edit)
        assertEquals(ProActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun theColourButtonMovesTheTagChartToTheNextPalette() {
        addFocus("c", 1500.0)
        val tags = ArrayList(realm.where(Tag::class.java).findAll().map { realm.copyFromRealm(it) })
        val stats = start(AldaTiaActivity::class.java, Intent().putParcelableArrayListExtra("tagList", tags)
            .putExtra("pagePosition", AldaTiaActivity.defaultPagePosition))
        // withId collects every view in the tree with the given id, because each statistics page
        // holds its own copy of the button.
        fun View.withId(id: Int): List<View> = listOfNotNull(takeIf { it.id == id }) +
            if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).withId(id) } else emptyList()
        // today's page, the one with a focus, shows the button
        val button = stats.window.decorView.withId(R.id.focus_statistic_tag_change_color).single { it.isShown }
        // Reads the default colour of the button's GradientDrawable fill.
        fun colour() = (button.background as GradientDrawable).color!!.defaultColor
        val before = colour()
        try {
            button.performClick()
            // One click moves selectedIndex from 0 to 1, and the button takes the first colour of
            // palette 1.
            assertEquals(1, ColorPalette.selectedIndex)
            assertNotEquals(before, colour())
            assertEquals(ColorPalette.colors[1][0], colour())
        } finally {
            // selectedIndex is shared static state, so it is reset to 0 even on failure to keep
            // later tests on the first palette.
            ColorPalette.selectedIndex = 0
        }
    }
}
