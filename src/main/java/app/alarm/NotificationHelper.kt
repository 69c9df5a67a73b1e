/*
 * Builds and posts the app's notifications, each of which opens HandleIntentActivity with a
 * destPageId extra when tapped. buildBaseNotification sets the shared title, text, icons, priority
 * and tap intent, and makes sure the channel exists. buildScreenTimeNotification turns that into a
 * quiet ongoing notification, and buildReminderNotification turns it into an expandable,
 * auto-cancelling alert. showNotification and showTimeRangeNotification post reminders through the
 * application's NotificationManager, and the id they pass decides which earlier notification a new
 * one replaces.
 */
package app.alarm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.core.PageManager
import app.core.ResourceUtils
import app.res2.DrawableRes
import app.res2.MipmapRes
import app.res2.StringResources

import com.solviria.offscreen.base.page.HandleIntentActivity


object NotificationHelper {
    /**
     * Returns an unbuilt builder so callers can add style and flags before build(); destPageId and
     * any bundle extras travel on the tap intent.
     */
    fun buildBaseNotification(
        destPageId: Int,
        contentTitle: String,
        contentText: String,
        requestCode: Int,
        channelId: String,
        context: Context,
        bundle: Bundle?
    ): NotificationCompat.Builder {
        val notificationIntent = Intent(context, HandleIntentActivity::class.java).apply {
            putExtra("destPageId", destPageId)
            // Bundle extras are copied after destPageId, so a bundle key named destPageId would
            // replace it.
            bundle?.let { putExtras(it) }
        }

        // PendingIntent matching ignores extras, so two calls with the same request code and
        // target activity can get back the same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            /* Intent = */
            notificationIntent,
            /* flags = */
            PendingIntent.FLAG_IMMUTABLE
        )

        // Called on every build so the channel exists before a notification is posted on it.
        createChannel(context, channelId)
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setContentTitle(contentTitle)
        builder.setContentText(contentText)
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(DrawableRes.ic_stat_notification)

        val icon = BitmapFactory.decodeResource(context.getResources(), MipmapRes.ic_launcher)

        // Large icon built from the launcher bitmap; decodeResource returns null when the bitmap
        // cannot be decoded, and the notification then has no large icon.
        builder.setLargeIcon(icon)
        builder.setContentIntent(pendingIntent)
        builder.setTicker(contentText)
        // Priority applies on Android versions without channels; on newer ones the channel
        // importance set in createChannel governs.
        builder.setPriority(NotificationCompat.PRIORITY_MAX)

        return builder
    }

    /**
     * Creates the channel, or updates its name, before a notification is posted on it: "ongoing"
     * is quiet, "reminder" alerts.
     */
    private fun createChannel(context: Context, channelId: String) {
        // Only the exact id "ongoing" gets low importance; "reminder" and any other id get high
        // importance.
        val ongoing = channelId == "ongoing"
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(
                channelId,
                if (ongoing) NotificationManagerCompat.IMPORTANCE_LOW else NotificationManagerCompat.IMPORTANCE_HIGH
            ).setName(
                context.getString(if (ongoing) StringResources.screen_time_ongoing_channel else StringResources.screen_time_reminder_channel)
            ).build()
        )
    }

    fun buildScreenTimeNotification(
        context: Context,
        screenTimeStr: String
    ): Notification {
        return buildBaseNotification(
            destPageId = -1,
            contentTitle = ResourceUtils.getString2(StringResources.screen_time_notification_title)!!,
            contentText = screenTimeStr,
            requestCode = -1,
            channelId = "ongoing",
            context = context,
            bundle = null
        ).apply {
            setOngoing(true)
            // Clears the ticker that buildBaseNotification set from the content text.
            setTicker(null)
            setOnlyAlertOnce(true)
        }.build().apply {
            // Assigning flags replaces whatever flags the builder set with exactly these two.
            flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_ONLY_ALERT_ONCE
        }
    }

    fun buildReminderNotification(
        contentTitle: String,
        contentText: String,
        requestCode: Int,
        destPageId: Int,
        bundle: Bundle?,
        context: Context
    ): Notification {
        // When expanded, the notification shows the full contentText under contentTitle, with an
        // empty summary line.
        val style =
            NotificationCompat.BigTextStyle()
                .bigText(contentText)
                .setBigContentTitle(contentTitle)
                .setSummaryText("")

        return buildBaseNotification(
            destPageId = destPageId,
            contentTitle = contentTitle,
            contentText = contentText,
            requestCode = requestCode,
            channelId = "reminder",
            context = context,
            bundle = bundle
        ).apply {
            setStyle(style)
            setAutoCancel(true)
        }.build()
    }

    fun getNotificationManager(): NotificationManager {
        // Uses PageManager.application rather than the caller's context. "notification" is
        // Context.NOTIFICATION_SERVICE.
        return (PageManager.application.getSystemService("notification") as NotificationManager)
    }

    fun showNotification(
        targetId: Int,
        context: Context,
        title: String,
        content: String
    ) {
        // Posting with an id that is already showing replaces that notification, so repeat calls
        // with the same targetId update one entry.
        getNotificationManager().notify(
            targetId,
            buildReminderNotification(
                contentTitle = title,
                contentText = content,
                requestCode = -1,
                destPageId = -1,
                bundle = null,
                context = context
            )
        )
    }

    fun showTimeRangeNotification(
        timeRange: Int,
        context: Context,
        contentTitle: String,
        contentText: String
    ) {
        // The fixed id 3 makes each time-range notification replace the previous one. The
        // time-based request code gives each one its own PendingIntent carrying its own timeRange.
        // The millisecond count is truncated to 32 bits and may be negative.
        getNotificationManager().notify(
            3,
            buildReminderNotification(
                contentTitle = contentTitle,
                contentText = contentText,
                requestCode = System.currentTimeMillis().toInt(),
                destPageId = 15,
                bundle = Bundle().apply { putInt("timeRange", timeRange) },
                context = context
            )
        )
    }
}
