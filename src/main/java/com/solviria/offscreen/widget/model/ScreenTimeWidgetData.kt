/*
 * Holds the five figures a screen-time widget shows, two with progress bars and three plain, and
 * binds them into RemoteViews. Instances are built either from a Daily record plus limits from
 * AppSettings, or from JSON through a Gson TypeToken. Each item's bind pushes its icon, title and
 * formatted value into view ids given by a ViewConfig, so one model can fill different layouts.
 * Value does the formatting and the progress ratio, choosing by its Type.
 */
package com.solviria.offscreen.widget.model

import android.widget.RemoteViews
import app.core.ResourceUtils
import app.log.DateUtils2
import app.log.JsonUtils
import app.log.Logger
import app.res2.DrawableRes
import app.res2.StringResources
import com.google.gson.reflect.TypeToken
import com.solviria.offscreen.data.db.module.Daily
import app.settings.AppSettings
import java.util.Date

class ScreenTimeWidgetData(
    val progressDataItem1: ProgressDataItem,
    val progressDataItem2: ProgressDataItem,
    val dataItem1: DataItem,
    val dataItem2: DataItem,
    val dataItem3: DataItem,
) {

    companion object {
        /**
         * Titles are resolved to strings at build time, so the object holds fixed text. Only the
         * two progress items get a limit; the three DataItems keep the default max of 0.
         */
        fun createFromDaily(daily: Daily): ScreenTimeWidgetData {
            return ScreenTimeWidgetData(
                ProgressDataItem(
                    DrawableRes.home_screen_time_icon,
                    ResourceUtils.getString2(StringResources.screen_time),
                    Value(
                        Value.Type.TIME_INTERVAL,
                        daily.pickupDuration,
                        AppSettings.screenTimeLimit()
                    )
                ),
                ProgressDataItem(
                    DrawableRes.home_event_pickup_times,
                    ResourceUtils.getString2(StringResources.home_event_pickups),
                    Value(
                        Value.Type.INTERGER,
                        daily.pickupTimes.toLong(),
                        AppSettings.pickupTimesLimit().toLong()
                    )
                ),
                DataItem(
                    DrawableRes.home_event_check_every,
                    ResourceUtils.getString2(StringResources.home_event_checking_every),
                    Value(
                        Value.Type.TIME_INTERVAL,
                        daily.checkingEvery.toLong()
                    ),
                ),
                DataItem(
                    DrawableRes.home_event_best_detox,
                    ResourceUtils.getString2(StringResources.home_event_best_detox),
                    Value(
                        Value.Type.TIME_INTERVAL,
                        daily.bestDetox
                    ),
                ),
                DataItem(
                    DrawableRes.home_event_unstop_use,
                    ResourceUtils.getString2(StringResources.home_event_continuous_use),
                    Value(
                        Value.Type.TIME_INTERVAL,
                        daily.maxContinuousUse
                    ),
                ),
            )
        }

        fun createFromJson(json: String?): ScreenTimeWidgetData? {
            // The anonymous TypeToken subclass carries the full type to the parser; a null result
            // from JsonUtils is returned as null.
            return JsonUtils.fromJson(json, object: TypeToken<ScreenTimeWidgetData>(){}.type) as ScreenTimeWidgetData?
        }
    }

    class ProgressDataItem(
        val drawableId: Int,
        val title: String,
        val value: Value,
    ) {
        interface ViewConfig {
            val imageViewId: Int
            val progressBarId: Int
            val titleTextViewId: Int
            val valueTextViewId: Int
        }

        fun bind(views: RemoteViews, config: ViewConfig) {
            views.setImageViewResource(config.imageViewId, drawableId)
            // Scales the ratio to 0-100: a value of 5400 against a max of 7200 gives 0.75 and so
            // 75. The ratio is not clamped, so 9000 of 7200 passes 125.
            views.setProgressBar(config.progressBarId, 100, (value.progress * 100).toInt(), false)
            views.setTextViewText(config.titleTextViewId, title)
            views.setTextViewText(config.valueTextViewId, value.stringValue)
        }
    }

    class DataItem(
        val drawableId: Int,
        val title: String,
        val value: Value,
    ) {
        interface ViewConfig {
            val imageViewId: Int
            val titleTextViewId: Int
            val valueTextViewId: Int
        }

        fun bind(views: RemoteViews, config: ViewConfig) {
            views.setImageViewResource(config.imageViewId, drawableId)
            views.setTextViewText(config.titleTextViewId, title)
            views.setTextViewText(config.valueTextViewId, value.stringValue)
        }
    }

    class Value(
        val type: Type,
        val value: Long,
        private val maxValue: Long = 0L,
    ) {
        enum class Type {
            TIME_INTERVAL, DATE_TIME, INTERGER
        }

        val progress: Float
            get() = when (type) {
                Type.DATE_TIME -> 0f
                else -> if (maxValue != 0L) value.toFloat() / maxValue else 0f
            }

        val stringValue: String
            get() = when (type) {
                Type.TIME_INTERVAL -> DateUtils2.formatDuration(value)
                // Value is a millisecond offset added to the start of today, so 28,800,000 lands
                // eight hours after it; 0 means no time and gives an empty string.
                Type.DATE_TIME -> if (value == 0L) "" else DateUtils2.formatTime(Date(DateUtils2.startOfDay(Date()).time+value))
                // Converts to Int, so values outside the Int range wrap before formatting; the
                // result is lowercased.
                Type.INTERGER -> Logger.formatNumber(value.toInt()).lowercase()
            }
    }

}
