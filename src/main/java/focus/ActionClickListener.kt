/*
 * One click listener serves many buttons on the focus screen and branches on an integer action
 * code fixed at construction. Some codes move the presenter's selected date, some open other
 * screens, one starts a focus session, and codes 7–10 act on the host adapter's multi-select
 * state. It reads shared state from the host fragment (its activity, focusPresenter and adapter),
 * from Clock.prefs and from the presenter's Realm. Several branches call PageManager.getTopPage()
 * with !!, so they need a top page to exist when the click arrives.
 */
package focus

import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.calendar.SelectCalendarDateEvent
import app.compat.PermissionCompat
import app.core.PageManager
import app.data.Clock
import app.emoji.EmojiRegistry
import app.focus.AppRealmHelper
import app.log.DateUtils2
import app.log.JsonUtils
import app.pro.ProState
import app.res2.StringResources
import app.timeline.SwitchLambda
import app.util3.SystemUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.data.LastFocusTimerEventType
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.AddFocusActivity
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.statistic.AldaTiaActivity
import java.util.Date

/**
 * Create one instance per button; the action code picks the branch, and any code outside 0–11
 * falls to the else branch.
 */
class ActionClickListener(
    val host: FocusFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // host.activity is null while the fragment is detached, so the click is then
                // ignored.
                val act = host.activity ?: return
                act.startActivity(Intent(act, CalendarActivity::class.java).apply {
                    putExtra("isFocus", true)
                })
            }
            1 -> {
                val p = host.focusPresenter
                val date = DateUtils2.shiftDays(p.date, -1)
                // Moving back a day normally passes this check; it only blocks a date that is
                // still in the future.
                if (!DateUtils2.isFutureDay(date, Date())) {
                    p.selectCalendarDateEvent(SelectCalendarDateEvent(date, true))
                }
            }
            2 -> {
                val p = host.focusPresenter
                val date = DateUtils2.shiftDays(p.date, 1)
                // When the presenter already shows today, tomorrow counts as future and the click
                // does nothing, so the date can't be moved past today.
                if (!DateUtils2.isFutureDay(date, Date())) {
                    p.selectCalendarDateEvent(SelectCalendarDateEvent(date, true))
                }
            }
            3 -> {
                val p = host.focusPresenter
                p.selectCalendarDateEvent(SelectCalendarDateEvent(Date(), true))
            }
            4 -> {
                host.activity?.let {
                    SystemUtils.openGuideActivity(4, it)
                }
            }
            5 -> {
                host.activity?.let {
                    // Users who are not pro are sent to the pro screen instead of the add screen.
                    if (!ProState.isPro) {
                        PermissionCompat.startProActivity(it)
                    } else {
                        it.startActivity(Intent(it, AddFocusActivity::class.java))
                    }
                }
            }
            6 -> {
                val p = host.focusPresenter
                // An empty string default means no remembered tag, which triggers the fallback
                // below.
                var tagId: String? = Clock.prefs.getString("lastFocusTagId", "")
                if (TextUtils.isEmpty(tagId)) {
                    val realm = p.realm
                    // Fall back to the tag with the highest sort value, then to the default tag
                    val tag = (AppRealmHelper.queryTags(realm) as Iterable<*>)
                        .maxByOrNull { (it as Tag).sort } as Tag?
                    tagId = tag?.id
                    // This runs only when there are no tags; if no default tag exists either,
                    // tagId stays null and no session is launched.
                    if (tagId == null) {
                        val query = realm.where(Tag::class.java)
                        query.equalTo("isDefault", true)
                        tagId = query.findFirst()?.id
                    }
                }
                if (!TextUtils.isEmpty(tagId)) {
                    val page = PageManager.getTopPage()
                    if (page != null) {
                        // Restores the last timer event from stored JSON, and the result can be
                        // null.
                        val timerEvent = JsonUtils.fromJson(
                            Clock.prefs.getString("lastTimerEvent", ""),
                            LastFocusTimerEventType().type
                        ) as TimerEvent?
                        FocusingActivity.launch(
                            tagId!!,
                            timerEvent,
                            null,
                            page
                        )
                    }
                }
            }
            7 -> {
                host.activity?.let { EmojiRegistry.openCreateTag(null, it) }
                // Multi-select is exited even when the activity is null and nothing was opened.
                host.exitMultiSelectMode()
            }
            8 -> {
                host.exitMultiSelectMode()
            }
            9 -> {
                // Only the first selected tag is edited, identified by its id.
                host.adapter.selectedTags.firstOrNull()?.let {
                    EmojiRegistry.openCreateTag(
                        it.tag.id,
                        PageManager.getTopPage()!!
                    )
                }
                host.exitMultiSelectMode()
            }
            10 -> {
                val p = host.focusPresenter
                // A copy is taken so the confirm callback's list does not follow later changes to
                // the adapter's selection, because exitMultiSelectMode runs right after the dialog
                // is shown and before the user confirms.
                val tagItems = ArrayList(host.adapter.selectedTags)
                val dialog = MaterialDialog(PageManager.getTopPage()!!)
                dialog.title(res = StringResources.delete_tag_dialog_title)
                dialog.message(res = StringResources.delete_tag_dialog_msg)
                dialog.negativeButton(res = StringResources.dialog_cancel)
                // The confirm handler gets the copied tag list and the presenter, and cancel just
                // closes the dialog.
                dialog.positiveButton(res = StringResources.dialog_confirm, click = SwitchLambda(5, tagItems, p))
                dialog.show()
                host.exitMultiSelectMode()
            }
            11 -> {
                val p = host.focusPresenter
                val realm = p.realm
                // The tags are copied into an ArrayList because putParcelableArrayListExtra takes
                // an ArrayList of Parcelable.
                val tagList = ArrayList(AppRealmHelper.queryTags(realm, true) as Collection<Tag>)
                val date = p.date
                val activity = PageManager.getTopPage()!!
                val dayOffset = DateUtils2.daysBetween(date, Date())
                val intent = Intent(activity, AldaTiaActivity::class.java)
                intent.putParcelableArrayListExtra("tagList", tagList)
                intent.putExtra("singleFocus", false)
                // Page index counted back from the end of the pager
                intent.putExtra("pagePosition", 2147483646 - dayOffset)
                activity.startActivity(intent)
            }
            else -> {
                // Unknown codes behave like code 3 and jump to today.
                val p = host.focusPresenter
                p.selectCalendarDateEvent(SelectCalendarDateEvent(Date(), true))
            }
        }
    }
}
