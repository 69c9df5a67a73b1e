/*
 * Renders a daily report as a two-column grid of cards inside a FrameLayout, placing each child
 * with fixed margins. bindDailyData rebuilds the items list from the report, computes card size
 * from the real screen width, then either inflates and adds one card per item or, if children
 * already exist, reuses them by index. Each card gets its title, icon, values and pro badge, plus
 * a click handler carrying its index. A required child view that cannot be found causes a
 * NullPointerException naming its id.
 */
package com.solviria.offscreen.home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.timeline.ClickHandler
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.view.CustomTextView
import app.core.PageManager
import app.core.ResourceUtils
import app.home.EventItemData
import app.home.HomeDailyData
import app.home.HomeEventListener
import app.pro.ProState
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.settings.AppSettings
import binding.HomeEventItemBinding
import app.log.DateUtils2
import app.log.Logger
import app.log.TextSpanUtils
import androidx.viewbinding.ViewBindings
import java.util.Date

/**
 * Shows the daily summary as a two-column grid of event items (pickups, sleep, etc.).
 */
class HomeEventLayout(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * The list is cleared and refilled on every bind, and item i is shown in child i.
     */
    @JvmField
    val items = ArrayList<EventItemData>()

    var itemClickListener: HomeEventListener? = null

    init {
        // The same gap pads the left, right and bottom, with no top padding. The width formula
        // below subtracts three gaps to account for this.
        val gap = resources.getDimensionPixelSize(DimenIds.home_event_item_gap)
        setPadding(
            gap,
            0,
            gap,
            gap
        )
    }

    /**
     * Binds the provided daily report data to the UI items and renders them.
     */
    fun bindDailyData(hasProFun: Boolean, homeDailyData: HomeDailyData) {
        val dailyReport = homeDailyData.dailyReport
        val proState = ProState
        val isProActive = proState.isPro
        items.clear()
        // A null report is replaced by an all-zero report dated now, so every value is formatted
        // from zeros rather than skipped.
        val report = dailyReport ?: DailyReport(Date(), 0L, 0, 0L, 0L, 0L, 0L, 0L, 0L)
        
        // The limit text switches between plural and singular on maxTimes > 1. For example, 1
        // selects home_event_limit_time and 3 selects home_event_limit_times.
        val maxTimes = AppSettings.pickupTimesLimit()
        // The pickup and checking-every items are added unconditionally with isPro true, so their
        // VIP icon is always hidden.
        items += EventItemData(
            DrawableRes.home_event_pickup_times,
            1,
            resources.getString(StringResources.home_event_pickups),
            Logger.formatNumber(report.pickupTimes).toString(),
            resources.getString(if (maxTimes > 1) StringResources.home_event_limit_times else StringResources.home_event_limit_time, maxTimes).toString(),
            true
        )
        // An empty secondary message here makes the card hide msg1.
        items += EventItemData(
            DrawableRes.home_event_check_every,
            2,
            resources.getString(StringResources.home_event_checking_every),
            DateUtils2.formatDuration(report.pickupAverageDuration, abbr = true).toString(),
            "",
            true
        )

        // The demo note becomes the secondary text of the five gated items only for simulated
        // data. Otherwise it is empty and msg1 is hidden.
        val demoMessage = if (homeDailyData.isSimulated) ResourceUtils.getString2(StringResources.home_event_demo_data) else ""
        // The five extra items appear when the user is pro or the feature is not gated. When
        // hasProFun is false and the user is not pro, they are still shown but carry isPro false,
        // which makes their VIP icon visible.
        if (proState.isPro || !hasProFun) {
            items += EventItemData(
                DrawableRes.home_event_best_detox,
                4,
                resources.getString(StringResources.home_event_best_detox),
                DateUtils2.formatDuration(report.lockLongestDuration, abbr = true)
                    .toString(),
                demoMessage!!,
                isProActive
            )

            items += EventItemData(
                DrawableRes.home_event_unstop_use,
                3,
                resources.getString(StringResources.home_event_continuous_use),
                DateUtils2.formatDuration(report.pickupLongestDuration, abbr = true)
                    .toString(),
                demoMessage,
                isProActive
            )

            // lastSleepPutDown is added to the start of today to build a Date, and 0 means no
            // value, giving an empty string. The first-pickup item below follows the same rule.
            items += EventItemData(
                DrawableRes.home_event_sleep_last_pickup,
                6,
                resources.getString(StringResources.home_event_last_pick_up),
                (if (report.lastSleepPutDown == 0L) "" else DateUtils2.formatTime(
                    Date(report.lastSleepPutDown + DateUtils2.startOfDay(Date()).time),
                    dailyTimeEarlyAm = true
                )).toString(),
                demoMessage,
                isProActive
            )

            items += EventItemData(
                DrawableRes.home_event_sleep_first_pickup,
                5,
                resources.getString(StringResources.home_event_first_pick_up),
                (if (report.firstSleepPickupTime == 0L) "" else DateUtils2.formatTime(
                    Date(report.firstSleepPickupTime + DateUtils2.startOfDay(Date()).time)
                )).toString(),
                demoMessage,
                isProActive
            )
            // A sleepTime of 0 shows an empty value instead of a zero duration.
            items += EventItemData(
                DrawableRes.home_event_sleep_time,
                7,
                resources.getString(StringResources.home_event_sleep_time),
                (if (report.sleepTime != 0L) DateUtils2.formatDuration(report.sleepTime, abbr = true) else "").toString(),
                demoMessage,
                isProActive
            )
        }

        if (items.isNotEmpty()) {
            val gap = resources.getDimensionPixelSize(DimenIds.home_event_item_gap)
            val gapY = resources.getDimensionPixelSize(DimenIds.home_event_item_y_gap)

            // The screen width is measured once and cached
            if (Logger.screenWidth < 0) {
                // A negative screenWidth means it has not been measured yet. getRealMetrics is
                // used, and "window" is the window service name.
                val metrics = DisplayMetrics()
                (PageManager.application.getSystemService("window") as WindowManager).defaultDisplay.getRealMetrics(metrics)
                Logger.screenWidth = metrics.widthPixels
            }
            
            // For example, with a screenWidth of 1080 and a gap of 30, itemWidth is (1080 - 90) /
            // 2 = 495 and itemHeight is 495 / 0.85 = 582.35, truncated to 582.
            val itemWidth = (Logger.screenWidth - gap * 3) / 2
            val itemHeight = (itemWidth / 0.85).toInt()
            
            // Any existing child means the grid was built by an earlier call. Reuse then relies on
            // child i existing for each item index in the same order.
            val childIsPrepared = childCount != 0
            items.forEachIndexed { index, _ ->
                val child = if (childIsPrepared) getChildAt(index)
                else LayoutInflater.from(context).inflate(LayoutRes.home_event_item_view, null)

                // missingId tracks the id being checked, so the throw after the chain names the
                // first child that was not found.
                var missingId = ResourceIds.home_event_item_view_bkg
                if (ViewBindings.findChildViewById<View>(child, missingId) != null) {
                    missingId = ResourceIds.home_event_item_view_content_layout
                    val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(child, missingId)
                    if (contentLayout != null) {
                        missingId = ResourceIds.home_event_item_view_icon
                        val icon = ViewBindings.findChildViewById<ImageView>(child, missingId)
                        if (icon != null) {
                            missingId = ResourceIds.home_event_item_view_msg
                            val msg = ViewBindings.findChildViewById<CustomTextView>(child, missingId)
                            if (msg != null) {
                                missingId = ResourceIds.home_event_item_view_msg1
                                val msg1 = ViewBindings.findChildViewById<CustomTextView>(child, missingId)
                                if (msg1 != null) {
                                    missingId = ResourceIds.home_event_item_view_shadow
                                    if (ViewBindings.findChildViewById<View>(child, missingId) != null) {
                                        missingId = ResourceIds.home_event_item_view_shadow_guide_view
                                        if (ViewBindings.findChildViewById<View>(child, missingId) != null) {
                                            missingId = ResourceIds.home_event_item_view_title
                                            val title = ViewBindings.findChildViewById<CustomTextView>(child, missingId)
                                            if (title != null) {
                                                missingId = ResourceIds.home_event_item_view_vip_icon
                                                val vipIcon = ViewBindings.findChildViewById<ImageView>(child, missingId)
                                                if (vipIcon != null) {
                                                    HomeEventItemBinding(child as ConstraintLayout, contentLayout, icon, msg, msg1, title, vipIcon)

                                                    if (!childIsPrepared) {
                                                        // j is the column and k is the row. For index 5, j =
                                                        // 1 and k = 2, giving topMargin 2 × cellHeight and
                                                        // leftMargin itemWidth + gap. Each cell is gapY
                                                        // taller than the card, which spaces the rows.
                                                        val j = index % 2
                                                        val k = index / 2
                                                        val contentParams = contentLayout.layoutParams
                                                        contentParams.width = itemWidth
                                                        contentParams.height = itemHeight
                                                        val cellHeight = itemHeight + gapY
                                                        val childParams = LayoutParams(itemWidth, cellHeight)
                                                        childParams.topMargin = cellHeight * k
                                                        childParams.leftMargin = (itemWidth + gap) * j
                                                        addView(child, childParams)
                                                    }

                                                    // The click handler is set again on every bind,
                                                    // including for reused children, with the card's
                                                    // index.
                                                    child.setOnClickListener(ClickHandler(index, 4, this))

                                                    val eventItem = items[index]
                                                    // The VIP icon is visible only for items whose isPro
                                                    // is false.
                                                    vipIcon.visibility = if (eventItem.isPro) View.GONE else View.VISIBLE
                                                    title.text = eventItem.title
                                                    icon.setImageResource(eventItem.icon)

                                                    msg.text = eventItem.message
                                                    TextSpanUtils.resizeText(msg)

                                                    val secondaryMessage = eventItem.secondaryMessage
                                                    msg1.text = secondaryMessage
                                                    // An empty secondary message collapses msg1 with
                                                    // GONE so it takes no space.
                                                    msg1.visibility = if (TextUtils.isEmpty(secondaryMessage)) View.GONE else View.VISIBLE
                                                    // Returning here moves to the next item and skips
                                                    // the throw below.
                                                    return@forEachIndexed
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This is reached only when a lookup in the chain returned null for the current
                // child.
                throw NullPointerException("Missing required view with ID: " + child.resources.getResourceName(missingId))
            }
        }
    }
}
