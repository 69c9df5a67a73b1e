package app.alarm

import B.m_2
import B.n_2

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle

import androidx.core.graphics.drawable.IconCompat

import app.core.PageManager
import app.core.ResourceUtils
import app.res2.DrawableRes
import app.res2.MipmapRes
import app.res2.StringResources

import com.solviria.offscreen.base.page.HandleIntentActivity

import java.util.ArrayList

object NotificationHelper {
    /**
     * Shared setup for both notification kinds. Callers add style and flags to the returned
     * builder.
     */
    fun buildBaseNotification(
        destPageId: Int,
        contentTitle: String,
        contentText: String,
        requestCode: Int,
        channelId: String,
        context: Context,
        bundle: Bundle?
    ): n_2 {
        val notificationIntent = Intent(context, HandleIntentActivity::class.java).apply {
            putExtra("destPageId", destPageId)
            // Bundle extras are added after destPageId, so a destPageId key in the bundle replaces
            // it.
            bundle?.let { putExtras(it) }
        }

        // Without FLAG_UPDATE_CURRENT, an existing PendingIntent with the same requestCode and an
        // equal intent keeps its earlier extras.
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            /* Intent = */
            notificationIntent,
            /* flags = */
            PendingIntent.FLAG_IMMUTABLE
        )

        val builder = n_2()
        builder.b = ArrayList()
        builder.c = ArrayList()
        builder.d = ArrayList()
        builder.j = true
        val notification = Notification()
        builder.o = notification
        builder.a = context
        builder.m = channelId
        notification.`when` = System.currentTimeMillis()
        // -1 is Notification.STREAM_DEFAULT.
        notification.audioStreamType = -1
        builder.i = 0
        builder.p = ArrayList()
        builder.n = true
        builder.e = n_2.b(contentTitle)
        builder.f = n_2.b(contentText)
        notification.`when` = System.currentTimeMillis()
        notification.icon = DrawableRes.ic_stat_notification

        val icon = BitmapFactory.decodeResource(context.getResources(), MipmapRes.ic_launcher)

        // Large icon built from the launcher bitmap
        var largeIcon: IconCompat? = null
        // decodeResource returns null when the bitmap cannot be decoded; the notification then has
        // no large icon.
        if (icon != null) {
            largeIcon = IconCompat(0)
            largeIcon.c = null
            largeIcon.d = null
            largeIcon.e = 0
            largeIcon.f = 0
            largeIcon.g = null
            largeIcon.h = IconCompat.k
            largeIcon.i = null
            largeIcon.a = 1
            largeIcon.b = icon
        }
        builder.h = largeIcon
        builder.g = pendingIntent
        builder.o.tickerText = n_2.b(contentText)
        builder.i = 2

        return builder
    }

    fun buildScreenTimeNotification(
        context: Context,
        screenTimeStr: String
    ): Notification {
        // The title lookup must not be null, because !! throws. The fixed requestCode -1 and lack
        // of extras mean repeated builds share one PendingIntent.
        return buildBaseNotification(
            destPageId = -1,
            contentTitle = ResourceUtils.getString2(StringResources.screen_time_notification_title)!!,
            contentText = screenTimeStr,
            requestCode = -1,
            channelId = "ongoing",
            context = context,
            bundle = null
        ).apply {
            c(2)
            // Replaces the ticker text that the base builder set from contentText.
            o.tickerText = n_2.b(null)
            c(8)
        }.a().apply {
            // Assigned, not ORed, so these two flags replace any flags the build set.
            // FLAG_ONLY_ALERT_ONCE keeps updates silent after the first post.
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
        val style =
            m_2()
                .apply {
                    a = false
                    e = n_2.b(contentText)
                    c = n_2.b(contentTitle)
                    d = n_2.b("")
                    a = true
                }

        return buildBaseNotification(
            destPageId = destPageId,
            contentTitle = contentTitle,
            contentText = contentText,
            requestCode = requestCode,
            channelId = "reminder",
            context = context,
            bundle = bundle
        ).apply {
            d(style)
            c(16)
        }.a()
    }

    fun getNotificationManager(): NotificationManager {
        // Uses PageManager.application rather than the caller's context. "notification" is
        // Context.NOTIFICATION_SERVICE.
        return (PageManager.application.getSystemService("notification") as NotificationManager)
    }

    fun showNotification(
        notificationId: Int,
        context: Context,
        contentTitle: String,
        contentText: String
    ) {
        // Posting with an id already in use replaces the notification shown under it.
        getNotificationManager().notify(
            notificationId,
            buildReminderNotification(
                contentTitle = contentTitle,
                contentText = contentText,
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
        // The fixed id 3 keeps only one time-range notification shown; a new one replaces the
        // last. The clock-based requestCode is truncated to Int but still differs per call, so
        // each PendingIntent keeps its own timeRange.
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
