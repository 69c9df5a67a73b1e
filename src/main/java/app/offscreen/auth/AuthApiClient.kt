/*
 * Collects unrelated helpers on one class whose integer `type`, set at construction, picks the
 * branch taken by queryFlag and getOaid. The companion's static methods build a report-tip string
 * from durations, create navigation back-stack entries, delete text around a collapsed cursor so
 * that emoji spans are never split, and schedule daily and weekly report alarms. The instance
 * methods copy component specs with a wrapping factory, sync a card drawable's padding with its
 * CardView, and decide when a Realm file should be compacted at launch. Apart from `type`, none of
 * these methods share state.
 */
package app.offscreen.auth

import androidx.core.app.AlarmManagerCompat as AlarmManagerApi23
import alarm.AlarmManagerApi31
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.inputmethod.InputConnection
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import api.ReportListener
import app.ui.cardview.AppAdapterHolder
import com.google.android.gms.internal.measurement.B3_2
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.E3_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.W2_2
import com.google.android.gms.internal.measurement.Y2_2
import com.google.firebase.components.ComponentRegistrar
import com.solviria.offscreen.notification.ReportAlarmReceiver
import components.ComponentSpec
import app.core.ResourceUtils
import deviceid.IdProvider
import drawable.RoundRectDrawable
import drawable.ShadowPadding
import androidx.emoji2.text.EmojiSpan
import factory.WrappedFactory
import identifier.IdentifierManager
import io.realm.CompactOnLaunchCallback
import app.log.DateUtils2
import measure.Dimension
import menu.MenuModel
import menu.MenuPresenterCallback
import androidx.navigation.NavBackStackEntry as BackStackEntry
import androidx.navigation.NavDestination as Destination
import androidx.navigation.NavViewModelStoreProvider as ViewModelStoreProvider
import app.res2.StringResources
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * The other overrides ignore `type`. Only queryFlag (0 versus any other value) and getOaid (5
 * versus any other value) branch on it.
 */
class AuthApiClient(val type: Int) : ReportSource, CompactOnLaunchCallback, IdProvider, MenuPresenterCallback,
    ReportListener

{

    // Both Dimension arguments are ignored and `type` is fixed at 9, so queryFlag takes its
    // non-zero branch and getOaid its non-5 branch.
    constructor(first: Dimension, second: Dimension) : this(9) {
        if (!(0.0f <= 0.0f)) {
            throw IllegalArgumentException()
        }
    }

    companion object {
        @JvmField
        var instance: AuthApiClient? = null


        /**
         * The result fills resource `resId` with three arguments: the formatted duration, a tip
         * picked by the sign of `change`, and the formatted size of the change. For example,
         * change = -600000 picks the "decreased" tip and formats 600000.
         */
        @JvmStatic
        fun formatBottomTip(resId: Int, duration: Long, change: Long): String {
            val durationText: String = DateUtils2.formatDuration(duration)
            val tipRes: Int
            if (change > 0L) {
                tipRes = StringResources.report_item_bottom_tips_increased
            } else if (change < 0L) {
                tipRes = StringResources.report_item_bottom_tips_decreased
            } else {
                tipRes = StringResources.report_item_bottom_tips_no_changesd
            }

            val changeTip: String = ResourceUtils.getString2(tipRes)
            val changeText: String
            if (change == 0L) {
                // An empty third argument when nothing changed lets the "no change" text leave its
                // change slot blank.
                changeText = ""
            } else {
                // The sign is already carried by the tip chosen above, so only the magnitude is
                // formatted.
                changeText = DateUtils2.formatDuration(Math.abs(change))
            }

            return ResourceUtils.getFormattedString(resId, durationText, changeTip, changeText)
        }


        /**
         * Each call gets a fresh random UUID as the entry id, so two entries for the same
         * destination and arguments stay distinct. The last argument is passed as null.
         */
        @JvmStatic
        fun createBackStackEntry(
            context: Context?, destination: Destination, arguments: Bundle?,
            hostLifecycleState: Lifecycle.State, viewModel: ViewModelStoreProvider?
        ): BackStackEntry {
            return BackStackEntry.create(
                context, destination, arguments, hostLifecycleState, viewModel,
                UUID.randomUUID().toString(), null
            )
        }


        /**
         * Acts only when the cursor is collapsed and the deletion range overlaps at least one
         * EmojiSpan. In that case the range is widened to cover each such span whole, deleted in
         * one batch edit, and true is returned. In every other case it returns false and `content`
         * is left untouched, so the caller can fall back to ordinary deletion.
         */
        @JvmStatic
        fun deleteSurroundingText(
            inputConnection: InputConnection?,
            content: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            if (content != null && inputConnection != null && beforeLength >= 0 && afterLength >= 0) {

                var charUnit = Selection.getSelectionStart(content)
                var charUnit1 = Selection.getSelectionEnd(content)
                // A selection that is not collapsed, or a missing selection (-1), skips all
                // deletion logic and returns false.
                if (charUnit != -1 && charUnit1 != -1 && charUnit == charUnit1) {


                    if (inCodePoints) {
                        // Step back over whole code points; -1 marks a broken surrogate pair.
                        var deleteBefore = max(beforeLength, 0)
                        if (charUnit < 0 || content.length < charUnit || deleteBefore < 0) {
                            charUnit = -1
                        } else {
                            var waitingForHighSurrogate = false
                            // Example: with "a" + an emoji stored as two chars (indices 1–2),
                            // cursor 3 and beforeLength 1, index 2 is a low surrogate and the loop
                            // waits. Index 1 is its high surrogate, so one code point is counted
                            // and charUnit ends at 1.
                            while (deleteBefore != 0) {
                                charUnit--
                                if (charUnit < 0) {
                                    // Running off the start clamps to 0, so asking for more code
                                    // points than exist deletes to the beginning. It yields -1
                                    // only if a low surrogate is still waiting for its high half.
                                    charUnit = if (waitingForHighSurrogate) -1 else 0
                                    break
                                }
                                val ch = content[charUnit]
                                if (waitingForHighSurrogate) {
                                    if (!Character.isHighSurrogate(ch)) {
                                        charUnit = -1
                                        break
                                    }
                                    deleteBefore--
                                    waitingForHighSurrogate = false
                                } else if (!Character.isSurrogate(ch)) {
                                    deleteBefore--
                                } else if (Character.isHighSurrogate(ch)) {
                                    charUnit = -1
                                    break
                                } else {
                                    waitingForHighSurrogate = true
                                }
                            }
                        }

                        // Step forward over whole code points; -1 marks a broken surrogate pair.
                        var deleteAfter = max(afterLength, 0)
                        val length = content.length
                        if (charUnit1 < 0 || length < charUnit1 || deleteAfter < 0) {
                            charUnit1 = -1
                        } else {
                            var waitingForLowSurrogate = false
                            while (deleteAfter != 0) {
                                if (charUnit1 >= length) {
                                    // Reaching the end clamps to `length`, the mirror of the
                                    // backward case. It yields -1 only when a high surrogate's low
                                    // half is missing.
                                    charUnit1 = if (waitingForLowSurrogate) -1 else length
                                    break
                                }
                                val ch = content[charUnit1]
                                if (waitingForLowSurrogate) {
                                    if (!Character.isLowSurrogate(ch)) {
                                        charUnit1 = -1
                                        break
                                    }
                                    deleteAfter--
                                    charUnit1++
                                    waitingForLowSurrogate = false
                                } else if (!Character.isSurrogate(ch)) {
                                    deleteAfter--
                                    charUnit1++
                                } else if (Character.isLowSurrogate(ch)) {
                                    charUnit1 = -1
                                    break
                                } else {
                                    // A high surrogate is passed over but not counted until its
                                    // low partner follows, so one code point still moves two
                                    // chars.
                                    charUnit1++
                                    waitingForLowSurrogate = true
                                }
                            }
                        }

                        // A broken surrogate pair on either side aborts the whole call before any
                        // span lookup.
                        if (charUnit == -1 || charUnit1 == -1) {
                            return false
                        }
                    } else {
                        // In char units the range is simply clamped to 0..length. For example,
                        // cursor 5 with beforeLength 10 starts at 0.
                        charUnit = max(charUnit - beforeLength, 0)
                        charUnit1 = min(charUnit1 + afterLength, content.length)
                    }

                    val spans: Array<EmojiSpan>? = content.getSpans(charUnit, charUnit1, EmojiSpan::class.java)

                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart: Int = content.getSpanStart(span)
                            val spanEnd: Int = content.getSpanEnd(span)
                            // Widening to each overlapping span means an emoji is deleted entirely
                            // or not at all. For example, range 4..6 with a span at 3..7 becomes
                            // 3..7.
                            charUnit = min(spanStart, charUnit)
                            charUnit1 = max(spanEnd, charUnit1)
                        }

                        // Re-clamps so the bounds passed to delete stay within 0..length.
                        charUnit = max(charUnit, 0)
                        charUnit1 = min(charUnit1, content.length)
                        // Wrapping the delete in a batch edit makes the input connection treat the
                        // removal as a single edit.
                        inputConnection.beginBatchEdit()
                        content.delete(charUnit, charUnit1)
                        inputConnection.endBatchEdit()
                        return true

                    }
                }
            }
            return false
        }


        /**
         * The trigger is the start of today plus ReportAlarmReceiver.reportIntervalMillis. If that
         * moment has already passed, it moves to the same offset tomorrow. With a 9 h offset and a
         * call at 10:00, the alarm is set for 09:00 the next day.
         */
        @JvmStatic
        fun scheduleDailyReport(context: Context) {
            val manager = context.getSystemService("alarm") as AlarmManager
            val today = Date()
            var reportTime =
                DateUtils2.startOfDay(today).time + ReportAlarmReceiver.reportIntervalMillis
            if (today.time > reportTime) {
                reportTime += TimeUnit.DAYS.toMillis(1)
            }


            val intent =
                Intent(context, ReportAlarmReceiver::class.java).setAction("com.solviria.offscreen.ReportAlarmReceiver")
            // Request code 0 and extra "type" 0 identify the daily alarm. The weekly one uses 1
            // and 1. PendingIntent matching ignores extras, so the distinct request codes keep the
            // two alarms from replacing each other.
            intent.putExtra("type", 0)
            val broadcast: PendingIntent = PendingIntent.getBroadcast(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            val canScheduleExact: Boolean
            // From API 31, exact alarms can be refused, so the permission is checked first.
            // Otherwise the code falls back to an inexact alarm that the system may defer. Both
            // variants use RTC_WAKEUP and are allowed to fire while idle.
            if (Build.VERSION.SDK_INT >= 31) {
                canScheduleExact = AlarmManagerApi31.canScheduleExactAlarms(manager)
            } else {
                canScheduleExact = true
            }

            if (canScheduleExact) {
                AlarmManagerApi23.setExactAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, reportTime, broadcast)
            } else {
                AlarmManagerApi23.setAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, reportTime, broadcast)
            }
        }


        /**
         * Mirrors scheduleDailyReport. The anchor is the start of the current week plus
         * ReportAlarmReceiver.reportDelayMillis, and a time already past moves forward 7 days.
         */
        @JvmStatic
        fun scheduleWeeklyReport(context: Context) {
            val manager = context.getSystemService("alarm") as AlarmManager
            val today = Date()
            var reportTime =
                DateUtils2.startOfDay(DateUtils2.startOfWeek(today)).time + ReportAlarmReceiver.reportDelayMillis
            if (today.time > reportTime) {
                reportTime += TimeUnit.DAYS.toMillis(7)

            }

            val intent =
                Intent(context, ReportAlarmReceiver::class.java).setAction("com.solviria.offscreen.ReportAlarmReceiver")
            intent.putExtra("type", 1)
            val broadcast: PendingIntent = PendingIntent.getBroadcast(
                context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            val canScheduleExact: Boolean
            if (Build.VERSION.SDK_INT >= 31) {
                canScheduleExact = AlarmManagerApi31.canScheduleExactAlarms(manager)
            } else {
                canScheduleExact = true
            }

            if (canScheduleExact) {
                AlarmManagerApi23.setExactAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, reportTime, broadcast)
            } else {
                AlarmManagerApi23.setAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, reportTime, broadcast)
            }
        }
    }


    // Returns a new list in the registrar's order. Each named component is rebuilt with identical
    // fields except its factory, which becomes a WrappedFactory around the original. Components
    // with a null name are passed through unchanged.
    fun wrapComponents(registrar: ComponentRegistrar): List<ComponentSpec> {
        val wrappedComponents: MutableList<ComponentSpec> = ArrayList<ComponentSpec>()

        for (component in registrar.components as List<ComponentSpec>) {
            var wrapped = component
            val name = component.name
            if (name != null) {
                val factory = WrappedFactory(6, name, component)
                wrapped = ComponentSpec(
                    name, component.interfaces, component.dependencies, component.instantiation,
                    component.type, factory, component.events
                )
            }

            wrappedComponents.add(wrapped)
        }

        return wrappedComponents
    }


    // Type 0 reads its Boolean from one holder and every other type from a second holder. The cast
    // chains throw ClassCastException if the stored objects are not of those types.
    override fun queryFlag(): Any {
        return when (type) {
            0 -> {
                B3_2.b.get() as E3_2 as D3_2
                D3_2.b.a() as Boolean
            }

            else -> {
                W2_2.b.get() as V2_2 as Y2_2
                Y2_2.a.a() as Boolean
            }
        }
    }

    override fun setCallback(callback: MenuModel?, arg1: Boolean) {

    }

    // Sends messages to Logcat at debug level under a fixed tag.
    override fun logDebug(message: String) {
        Log.d("EXAMPLECO_AUTH_API", message)
    }

    // Always false, so callers of this callback never skip.
    override fun shouldSkip(callback: MenuModel?): Boolean {

        return false
    }

    // Type 5 reads the value from the first row of a content provider. Every other type invokes a
    // reflected method on IdentifierManager.instance. A null context, a null cursor, an empty
    // result or any missing reflection piece all yield null.
    override fun getOaid(context: Context?): String? {
        return when (type) {
            5 -> {
                var oaid: String? = null
                if (context != null) {
                    val uri =
                        Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid")

                    val cursor =
                        context.contentResolver
                            .query(uri, null, null, null, null)
                    if (cursor != null) {
                        // Only the first row is read. Any further rows are ignored.
                        if (cursor.moveToNext()) {
                            oaid =
                                cursor.getString(cursor.getColumnIndex("device_ids_grndid"))
                        }

                        cursor.close()
                    }
                }


                oaid
            }

            else -> {
                var oaid: String? = null
                if (context != null && IdentifierManager.managerClass != null && IdentifierManager.instance != null) {
                    val manager = IdentifierManager.instance
                    if (manager != null) {
                        val method = IdentifierManager.idMethod
                        if (method != null) {
                            // A reflection failure, or a non-String result failing the cast, is
                            // caught and logged, and the method returns null.
                            try {
                                val result = method.invoke(manager, context)
                                if (result != null) {
                                    oaid = result as String
                                }
                            } catch (e: Exception) {
                                Log.e("IdentifierManager", "invoke exception!", e)
                            }
                        }
                    }
                }

                oaid
            }
        }

    }

    // Treats `holder.primary` as the card's RoundRectDrawable and `holder.secondary` as its
    // CardView. It first syncs the drawable with `paddingConf` and the CardView's flags, then sets
    // the holder's content padding from the drawable's resulting values.
    fun updateCardPadding(holder: AppAdapterHolder, paddingConf: Float) {
        val card = holder.primary as RoundRectDrawable
        val cardView: CardView = holder.secondary as CardView
        val compatPadding: Boolean = cardView.useCompatPadding
        val preventCornerOverlap: Boolean = cardView.preventCornerOverlap

        // Bounds are recomputed and the drawable redrawn only when one of the three values
        // actually differs, which avoids needless invalidation.
        if (paddingConf != card.padding || card.useCompatPadding != compatPadding || card.preventCornerOverlap != preventCornerOverlap) {
            card.padding = paddingConf
            card.useCompatPadding = compatPadding
            card.preventCornerOverlap = preventCornerOverlap
            card.updateBounds(null)
            card.invalidateSelf()
        }

        if (!cardView.useCompatPadding) {
            // Without compat padding, the CardView's shadow needs no inset, so the content padding
            // is zero.
            holder.setCardPadding(0, 0, 0, 0)
        } else {
            val card = holder.primary as RoundRectDrawable
            val paddingConf1: Float = card.padding
            val pad: Float = card.radius
            // Shadow insets are rounded up to whole pixels so the content never overlaps the
            // shadow. A horizontal inset of 4.2 becomes 5. Left matches right and top matches
            // bottom.
            val paddingLeft: Int = ceil(
                (ShadowPadding.horizontal(
                    paddingConf1,
                    pad,
                    cardView.preventCornerOverlap
                ).toDouble())
            ).toInt()
            val paddingTop: Int = ceil(
                (ShadowPadding.vertical(
                    paddingConf1,
                    pad,
                    cardView.preventCornerOverlap
                ).toDouble())
            ).toInt()

            holder.setCardPadding(paddingLeft, paddingTop, paddingLeft, paddingTop)
        }
    }


    // Compacts only files larger than 50 MiB (52,428,800 bytes) that are under half used. A 60 MiB
    // file with 20 MiB used (ratio 0.33) returns true, while any file of 50 MiB or less returns
    // false. The size check also rules out dividing by zero.
    override fun shouldCompact(totalBytes: Long, usedBytes: Long): Boolean {
        return totalBytes > 50 * 1024 * 1024 && usedBytes.toDouble() / totalBytes < 0.5
    }

}
