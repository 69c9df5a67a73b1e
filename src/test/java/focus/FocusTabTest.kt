/*
 * Hosts FocusFragment alone in a minimal BaseActivity and checks its tag list and its two buttons
 * through the intents they fire. Host gives page id 1 and adds the fragment with commitNow, so its
 * views exist when setup returns. After each click the test reads the next started activity from
 * the application's shadow, one intent per click, in start order.
 */
package focus

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.pro.ProActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.R

/** The Focus tab (tab 1 of MainActivity), hosted in a bare page as the tab container hosts it. */
@RunWith(RobolectricTestRunner::class)
class FocusTabTest {
    class Host : BaseActivity() {
        override fun createPageId() = PageId(1, null)
        override fun onCreateInternal(savedInstanceState: Bundle?) {
            // 12345 is used only here and by the transaction below, which must add to this same
            // container id.
            setContentView(FrameLayout(this).apply { id = 12345 })
            supportFragmentManager.beginTransaction().add(12345, FocusFragment()).commitNow()
        }
    }

    private fun click(host: Host, id: Int) = host.findViewById<android.view.View>(id)!!.performClick()
    /**
     * Robolectric returns and removes the oldest started intent not yet read, so each call pairs
     * with one click.
     */
    private fun next() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun listsTheTagsAndStartsFocusWithTheLastTagOrTheTopSortedOne() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val tags = Realm.getDefaultInstance().where(Tag::class.java).findAll()
        // the timeline header, then one row per tag but the default one
        assertEquals(tags.size, host.findViewById<RecyclerView>(R.id.fragment_focus_tag_list)!!.adapter!!.itemCount)

        click(host, R.id.fragment_focus_start_focus)
        val start = next()
        assertEquals(FocusingActivity::class.java.name, start.component!!.className)
        // With no lastFocusTagId stored, the tag with the highest sort value is sent.
        assertEquals(tags.maxByOrNull { it.sort }!!.id, start.getStringExtra("tagId"))

        // commit writes synchronously, so the very next click already picks this tag over the
        // top-sorted one.
        app.data.Clock.prefs.edit().putString("lastFocusTagId", tags.first()!!.id).commit()
        click(host, R.id.fragment_focus_start_focus)
        assertEquals(tags.first()!!.id, next().getStringExtra("tagId"))

        // adding a record by hand is Pro
        click(host, R.id.fragment_focus_add_focus)
        assertEquals(ProActivity::class.java.name, next().component!!.className)
        // Drains the main looper so work posted by the Pro launch runs before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
