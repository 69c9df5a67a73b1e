/*
 * Updates one timeline record against the Realm database and, depending on the mode, either
 * deletes the Focus behind the record or fills in the record's display fields. In deletion mode 0
 * the caller passes in the Realm, and a FocusUpdatedEvent is then posted. Mode 1 opens and closes
 * its own default Realm around that same deletion. The display mode first works out how much of
 * the record fell in apps flagged notRecord. It then sets title, sortIndex (a drawable resource)
 * and message text from the record type, and for focus records it reads the linked Focus and Tag.
 */
package app.timeline

import org.greenrobot.eventbus.EventBus
import android.text.TextUtils

import app.common.AppUtils
import app.core.ResourceUtils
import event.FocusUpdatedEvent
import app.focus.FlipClockLabels
import focustype.FocusTypeRegistry
import app.log.DateUtils2
import app.log.Logger
import app.res2.DrawableRes
import app.res2.StringResources
import app.statistic.model.StatisticValueSelector
import app.statistic.model.TimeRecord

import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag

import io.realm.Realm

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.Unit
import kotlin.jvm.functions.Function1

// mode 0: deletes the item's focus, mode 1: dialog callback running mode 0 in a realm, else: refreshes the item's display fields
class TimelineItemUpdater(val item: TimeRecord, val mode: Int) : Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (mode) {
            0 -> {
                val realm = o as Realm
                val id = item.id
                // A blank id skips the lookup, so there is nothing to delete.
                val focus = if (TextUtils.isEmpty(id)) null else realm.where(Focus::class.java).equalTo("id", id).findFirst() as Focus?
                if (focus != null) {
                    realm.executeTransaction { focus.deleteFromRealm() }
                }
                // The event is posted even when no Focus was found or deleted.
                EventBus.getDefault().post(FocusUpdatedEvent())
            }
            1 -> {
                val task = TimelineItemUpdater(item, 0)
                // The finally block closes only the Realm opened here, even if the deletion
                // throws.
                var realm: Realm? = null
                try {
                    realm = Realm.getDefaultInstance()
                    task.invoke(realm)
                } finally {
                    if (realm != null && !realm.isClosed) {
                        realm.close()
                    }
                }
            }
            else -> {
                val realm = o as Realm
                var typeMode = ""
                // A disabled record keeps its existing elapsedMillis and tag. An enabled record
                // that is not of the ended type has both reset.
                if (item.enabled) {
                    if (!item.isEndedType()) {
                        item.elapsedMillis = 0L
                        item.tag = ""
                    } else {
                        val notRecordApps = realm.where(App::class.java).equalTo("notRecord", true).findAll()
                        // With no apps flagged notRecord there is nothing to subtract, so the
                        // fields reset as above.
                        if (notRecordApps.isEmpty()) {
                            item.elapsedMillis = 0L
                            item.tag = ""
                        } else {
                            // The window is the record's own span, from startDate to startDate
                            // plus durationMillis.
                            val endDate = Date(item.startDate.time + item.durationMillis)
                            val startDate = item.startDate
                            val packageNames = notRecordApps.map { it.packageName }
                            // Usages are queried for the flagged packages and then clamped to the
                            // window, so a session overlapping the record's edges counts only its
                            // inside part.
                            val usages = AppUtils.clampUsageRange(
                                AppUtils.queryAppUsages(startDate, endDate, packageNames, true, realm),
                                item.startDate,
                                endDate
                            )
                            // Total time spent in apps that are excluded from recording
                            val getValueTask = StatisticValueSelector.DURATION_MILLIS
                            // The durations are summed; for example, clamped usages of 40,000 and
                            // 25,000 ms give an elapsed time of 65,000 ms.
                            var elapsed = 0L
                            for (usage in usages) {
                                elapsed += (getValueTask.invoke(usage) as Number).toLong()
                            }
                            item.elapsedMillis = elapsed
                            // The label appears only at 1,000 ms or more, so a total of 800 ms
                            // leaves the tag empty while elapsedMillis still holds 800.
                            val name = if (elapsed >= TimeUnit.SECONDS.toMillis(1)) ResourceUtils.getFormattedString(StringResources.time_line_not_record, DateUtils2.formatDuration(item.elapsedMillis)) else ""
                            item.tag = name
                        }
                    }
                }
                // The same formatted duration feeds every type's message below.
                val durationString = DateUtils2.formatDuration(item.durationMillis)

                // Types 3, 4 and 5 share the pickup message and differ only in title and icon. A
                // type outside 1 to 7 leaves title, sortIndex and message1 unchanged.
                when (item.type) {
                    1 -> {
                        item.title = ResourceUtils.getString2(StringResources.time_line_title_sleep)
                        item.sortIndex = DrawableRes.time_line_item_sleep
                        item.message1 = ResourceUtils.getFormattedString(StringResources.time_line_msg_sleep, durationString)
                    }
                    2 -> {
                        item.title = ResourceUtils.getString2(StringResources.time_line_title_break)
                        item.sortIndex = DrawableRes.time_line_item_break
                        item.message1 = ResourceUtils.getFormattedString(StringResources.time_line_msg_break, durationString)
                    }
                    3 -> {
                        item.title = ResourceUtils.getString2(StringResources.time_line_title_pickup)
                        item.sortIndex = DrawableRes.time_line_item_pickup
                        item.message1 = ResourceUtils.getFormattedString(StringResources.time_line_msg_pickup, durationString)
                    }
                    4 -> {
                        item.title = ResourceUtils.getString2(StringResources.time_line_title_last_pickup)
                        item.sortIndex = DrawableRes.time_line_item_sleep_last_pickup
                        item.message1 = ResourceUtils.getFormattedString(StringResources.time_line_msg_pickup, durationString)
                    }
                    5 -> {
                        item.title = ResourceUtils.getString2(StringResources.time_line_title_first_pickup)
                        item.sortIndex = DrawableRes.time_line_item_sleep_first_pickup
                        item.message1 = ResourceUtils.getFormattedString(StringResources.time_line_msg_pickup, durationString)
                    }
                    6 -> {
                        item.title = ResourceUtils.getString2(StringResources.time_line_title_no_data)
                        item.sortIndex = DrawableRes.time_line_item_no_data
                        item.message1 = ResourceUtils.getFormattedString(StringResources.time_line_msg_no_data, durationString)
                    }
                    7 -> {
                        // The Focus is looked up by the record's id, and its Tag by the Focus's
                        // tagId; a blank or missing value at either step gives null.
                        val focus = item.id.takeIf { !TextUtils.isEmpty(it) }?.let { realm.where(Focus::class.java).equalTo("id", it).findFirst() as Focus? }
                        val focusTag = (focus?.tagId).takeIf { !TextUtils.isEmpty(it) }?.let { realm.where(Tag::class.java).equalTo("id", it).findFirst() as Tag? }

                        // If either the Focus or its Tag is missing, the focus record's display
                        // fields are left as they were.
                        if (focus != null && focusTag != null) {
                            item.title = focusTag.compactTitle()
                            // A failed focus takes the failure icon whatever its tag. A successful
                            // focus uses the default-tag icon for a default tag. Otherwise it puts
                            // the tag's emoji in message and leaves sortIndex untouched.
                            if (!focus.isSuccess) {
                                item.sortIndex = DrawableRes.focus_detail_fail
                            } else if (focusTag.isDefault) {
                                item.sortIndex = DrawableRes.tag_default_icon
                            } else {
                                item.message = focusTag.emoji
                            }

                            // progress is treated as seconds; for example, 1500 becomes 1,500,000
                            // ms before formatting, under the success or the failure message.
                            val durationStr = ResourceUtils.getFormattedString(
                                if (focus.isSuccess) StringResources.focus_timeline_focus_success_msg else StringResources.focus_timeline_focus_fail_msg,
                                DateUtils2.formatDuration(TimeUnit.SECONDS.toMillis(focus.progress.toLong()))
                            )

                            val timeRange = DateUtils2.formatTime(focus.start) + " - " + DateUtils2.formatTime(focus.end)

                            // The type and mode line is added only when both strings are present.
                            // Otherwise typeMode stays empty.
                            if (!TextUtils.isEmpty(focus.typeString) && !TextUtils.isEmpty(focus.modeString)) {
                                typeMode = "\n" + Logger.formatLabel(FocusTypeRegistry.getTypeName(focus.typeString)) + " • " + Logger.formatLabel(FlipClockLabels.getModeName(focus.modeString))
                            }

                            // The result is the duration text, a newline, the start–end time
                            // range, the optional type and mode line, and a trailing space.
                            item.message1 = StringBuilder("$durationStr\n$timeRange").append(typeMode).append(' ').toString()
                        }
                    }
                }
            }
        }
    }

}
