/*
 * Turns a click into one of nine actions, chosen by kind, and casts owner and payload to the types
 * that action expects. Each branch reads state from those two objects. It then calls a listener,
 * posts an EventBus event, writes to Realm or the preferences, or starts or finishes an activity.
 * The caller must pair each kind with matching owner and payload types, because a mismatch fails
 * with ClassCastException only when the click arrives.
 */
package app.timeline

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.adapter.DataListAdapter
import app.calendar.CalendarRowViewHolder
import app.calendar.DateItemViewHolder
import app.calendar.SelectCalendarDateEvent
import app.collections.ListUtils
import androidx.fragment.app.FragmentActivity
import app.core.PageManager
import app.dialog.BottomListDialogFragment
import org.greenrobot.eventbus.EventBus
import event.TagUpdateEvent
import focus.TagItem
import focus.TagItemListener
import focus.TagListAdapter
import focus.TagViewHolder
import app.home.HomeDailyData
import app.home.HomeFragment
import app.pro.ProState
import app.purchase.ProLauncher
import app.settings.AppSettings
import binding.CreateTagBinding
import androidx.recyclerview.widget.RecyclerView
import app.util.task.SelectionHelper
import app.log.EmojiUtils
import app.log.JsonUtils
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.view.SelectSettingItemView
import java.util.UUID

class ActionClickListener(
    val kind: Int,
    val owner: Any?,
    val payload: Any?
) : View.OnClickListener {
    /**
     * Builds the kind 1 listener for an adapter row, with the adapter as owner and its view holder
     * as payload.
     */
    constructor(owner: DataListAdapter, payload: RecyclerView.ViewHolder, extra: Int) : this(
        1,
        (owner),
        (payload)
    )

    override fun onClick(view: View) {
        // The fields are copied to locals here, and most branches then shadow these names with
        // their own casts.
        val holder = payload
        val adapter = owner
        when (kind) {
            0 -> {
                val owner = adapter as TimelineOperationView
                val listener = owner.itemClickListener
                val item = holder as Tag
                listener?.onTagClick(item)
                return
            }
            1 -> {
                val handler = adapter as DataListAdapter
                val tagItemView = holder as RecyclerView.ViewHolder
                // Looks the row up by the holder's position at click time, not at bind time, so a
                // list that moved since binding still resolves the row now shown; a null result
                // skips the handler.
                val adapter = ListUtils.getOrNull(tagItemView.adapterPosition, handler.items)
                if (adapter != null) {
                    handler.handler?.onItemBound(tagItemView, adapter)
                }
                return
            }
            2 -> {
                val adapter = adapter as CalendarRowViewHolder
                val holder = holder as DateItemViewHolder
                val listener = adapter.itemClickListener
                val position = holder.adapterPosition
                // The day is picked by the clicked holder's position, and a null entry posts a
                // null date.
                val data = adapter.days[position]
                // The event is posted before the calendar activity finishes, so subscribers get
                // the chosen date and the presenter's focus as the screen closes.
                EventBus.getDefault().post(
                    SelectCalendarDateEvent(
                        data?.date,
                        (listener.value as CalendarActivity).getCalendarPresenter().focus
                    )
                )
                (listener.value as CalendarActivity).finish()
                return
            }
            3 -> {
                val activity = adapter as CreateTagActivity
                val binding = holder as CreateTagBinding
                val emoji = activity.emoji
                val title = (binding.title as EditText).text.toString()
                val timerEvent = activity.timerEvent
                val tag = activity.tag
                val realm = activity.realm
                // The field edits, the sort query and the write all happen inside one Realm
                // transaction, which is committed before the event is posted.
                realm.beginTransaction()
                // Editing reuses the activity's tag; without one, a new tag gets a random UUID id.
                val tagToSave = tag ?: Tag(UUID.randomUUID().toString())
                if (emoji != null) {
                    tagToSave.emoji = EmojiUtils.toEmojiString(emoji)
                }
                tagToSave.title = title
                // Without a timer event the tag keeps its earlier type and timer strings. With
                // one, at most one timer string is filled and the other is set to an empty string,
                // and pomodoro wins when both timers are present.
                if (timerEvent != null) {
                    when {
                        timerEvent.pomodoroTimer != null -> {
                            tagToSave.typeString = "pomodoro"
                            tagToSave.pomodoroTimer =
                                JsonUtils.toJson2(timerEvent.pomodoroTimer)
                            tagToSave.countdownTimer = ""
                        }

                        timerEvent.countdownTimer != null -> {
                            tagToSave.typeString = "countdown"
                            tagToSave.pomodoroTimer = ""
                            tagToSave.countdownTimer =
                                JsonUtils.toJson2(timerEvent.countdownTimer)
                        }

                        else -> {
                            tagToSave.typeString = "addtime"
                            tagToSave.pomodoroTimer = ""
                            tagToSave.countdownTimer = ""
                        }
                    }
                }
                if (tag == null) {
                    // New tags go after the current highest sort value. A highest sort of 4 gives
                    // 5, and no value gives 1.
                    val currentSort: Number? = realm.where(Tag::class.java).max("sort")
                    tagToSave.sort = (currentSort?.toInt() ?: 0) + 1
                }
                realm.insertOrUpdate(tagToSave)
                realm.commitTransaction()
                // Subscribers use this flag to tell a new tag from an edited one, since it records
                // whether the activity started without a tag.
                val isNewTag = tag == null
                EventBus.getDefault()
                    .post(TagUpdateEvent(tagToSave, isNewTag))
                // The activity finishes only after the commit and the event, so the saved tag is
                // already visible to listeners.
                activity.finish()
                return
            }
            4 -> {
                val adapter = adapter as TagListAdapter
                val view = holder as TagItem
                adapter.onTagClicked(view, false)
                return
            }
            5 -> {
                val owner = adapter as TagViewHolder
                val holder = holder as TagItem
                val viewListener = owner.viewListener as TagItemListener
                val sp = viewListener.adapter
                // In selection mode a click goes to the adapter's tag handling. Otherwise it opens
                // the focusing screen for this tag on the top page, which must not be null.
                if (sp.selectionMode) {
                    sp.onTagClicked(holder, false)
                } else {
                    FocusingActivity.launch(
                        holder.tag.id,
                        null,
                        null,
                        PageManager.getTopPage()!!
                    )
                }
                return
            }
            6 -> {
                val dateType = adapter as HomeFragment
                // Only this branch reads availability: the home fragment's daily data decides
                // between the pro launcher and the statistic.
                val motionData = holder as HomeDailyData
                // Does nothing without a context. Unavailable daily data opens the pro launcher
                // instead of the statistic.
                dateType.context?.let { context ->
                    if (!motionData.isAvailable) {
                        ProLauncher.start(context)
                    } else {
                        dateType.getHomePresenter().openStatistic(0)
                    }
                }
                return
            }
            7 -> {
                val target = adapter as AppStatisticItemView
                // The payload must be a FragmentActivity, which supplies the fragment manager, and
                // no dialog is shown when the item view has no app.
                val owner = holder as Context
                target.app?.let {
                    BottomListDialogFragment.FACTORY.showAppLimitDialog(
                        it,
                        (owner as FragmentActivity).supportFragmentManager,
                        "appLimit",
                        true
                    )
                }
                return
            }
            else -> {
                // The owner is the array of option views and the payload is the activity. The
                // clicked view's index picks both the highlighted option and the stored gap, so
                // the views and timeGapOptions must share order. For example, clicking the third
                // view (index 2) stores timeGapOptions[2].
                val views = adapter as Array<SelectSettingItemView>
                val owner = holder as NightOwlReminderActivity
                val proState = ProState
                // Users who are not pro are sent to the pro screen, and neither the selection nor
                // the preference changes.
                if (proState.isPro) {
                    SelectionHelper.select(views.indexOf(view as SelectSettingItemView), views)
                    AppSettings.prefs.edit().putLong(
                        "nightOwlReminderTimeGap",
                        NightOwlReminderActivity.timeGapOptions[views.indexOf(view)]
                    ).apply()
                } else {
                    owner.startActivity(Intent(owner, ProActivity::class.java))
                }
                return
            }
        }
    }
}
