/*
 * Draws one page of an app's statistics: a duration chart, summary texts, a rise/fall badge, and
 * the app's limit and always-allowed settings. The init block inflates the layout and looks up
 * every required child, throwing if any is missing. It then builds a ChartSettingsBinding and
 * wires the click and check listeners. setData fills the views from a PageData whose otherData may
 * carry the app and comparison text; for non-pro users it shows the pro icon and an example-data
 * hint instead. showProMask and setShowSettingLayout toggle parts of the layout separately from
 * setData.
 */
package com.solviria.offscreen.newStatistic.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewbinding.ViewBindings

import app.calendar.ActionClickListener
import app.core.PageManager
import app.core.ResourceUtils
import app.log.DateUtils2
import app.log.Logger
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import statistic.ItemClickListener
import app.statistic3.NotifyCheckedListener
import app.statistic3.AppStatisticPresenter
import app.timeline.ActionClickListener as TimelineActionClickListener

import binding.ChartSettingsBinding

import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.chart.DurationChartView

import app.chart.ChartMarkerView

import app.pro.ProState

class AppStatisticItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Reset by every setData call. It stays null when otherData is not a RangeCompareData, and
     * then the limit and switch views are not updated.
     */
    var app: App? = null
    /**
     * Assigned once in init after every required child is found; if init throws, no instance
     * exists, so readers never see a partial binding.
     */
    val binding: ChartSettingsBinding
    /**
     * The setter only stores the value and toggles dividerView. setData reads ProState.isPro
     * directly, not this flag.
     */
    var showProMask: Boolean = false
        set(value) {
            field = value
            binding.dividerView.visibility = if(value) VISIBLE else GONE
        }

    /**
     * Passes the marker, or null, straight to the chart view.
     */
    fun setChartMaker(marker: ChartMarkerView?) {
        binding.chartView.setMarker(marker)
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to primaryRoot.
     */
    fun setChartShareLayoutVisibility(visibility: Int) {
        binding.primaryRoot.visibility = visibility
    }

    fun setData(data: INewStatisticView.PageData) {
        // Any other otherData type yields null. In that case app is cleared and, for pro users,
        // the badge and title keep whatever an earlier bind left in them.
        val rangeCompareData = data.otherData as? AppStatisticPresenter.RangeCompareData
        app = rangeCompareData?.app
        // Read once so the icon, listener, badge and title branches all agree within a single
        // bind.
        val isPro = ProState.isPro
        binding.apply {
            // Pro users get the share icon with an ItemClickListener built with argument 0; others
            // get the pro icon and, a few lines down, a listener built with argument 1.
            if (isPro) {
                iconView.setImageResource(DrawableRes.focus_statistic_item_share)
                iconView.setOnClickListener(ItemClickListener(data, this@AppStatisticItemView, 0))
            } else iconView.setImageResource(DrawableRes.small_pro_icon)

            // Index defaultValue (0) picks the first title and value; getOrNull returns null for
            // an empty list, so the text is cleared instead of throwing.
            subtitleView.text = data.overviewData.titleList.getOrNull(defaultValue)
            hintView.text = data.overviewData.valueList.getOrNull(defaultValue)
            if (!isPro) iconView.setOnClickListener(ItemClickListener(data, this@AppStatisticItemView, 1))
            // The false argument is passed to updateChart unchanged on every bind.
            chartView.updateChart(data.chartData, false)

            if (isPro) {
                rangeCompareData?.let { rangeCompareData ->
                    val x = rangeCompareData.increased
                    if (x == null) {
                        badgeView.setImageDrawable(null)
                    } else {
                        badgeView.setImageResource(if (x) DrawableRes.app_statistic_increase else DrawableRes.app_statistic_decrease)
                    }
                    titleView.text = rangeCompareData.str
                }
            } else {
                // Non-pro pages always clear the badge and show the example-data tip, whatever
                // otherData holds.
                badgeView.setImageDrawable(null)
                titleView.text = ResourceUtils.getString2(StringResources.example_data_tips)
            }

            // Runs only when otherData supplied an app; inside, it is that app and self is the
            // binding.
            app?.let {
                binding.let { self ->
                    // Packages whose "always allowed" switch cannot be changed
                    val systemPackages = mutableListOf<String>().apply {
                        add(PageManager.application.packageName)
                        addAll(Logger.getSystemApps())
                        addAll(Logger.launcherPackageNames())
                        addAll(Logger.getKeyboardApps())
                    }.toSet().toList()
                    val packages = systemPackages.toHashSet()
                    // True only for packages outside that set; for example, a launcher package
                    // gives false, so its switch is disabled.
                    val isLimit = !packages.contains(it.packageName)

                    // An app with isNoLimit shows the choose prompt; otherwise its limit value is
                    // formatted by DateUtils2.formatDuration.
                    self.timeView.text = if (it.isNoLimit) ResourceUtils.getString2(StringResources.app_statistic_choose) else DateUtils2.formatDuration(it.limit)
                    self.switchView.run {
                        setSwitchEnable(isLimit)
                        // The switch shows the stored alwaysAllowed state, set without calling the
                        // listener attached in init.
                        setCheckedNotCallListener(it.alwaysAllowed)
                    }
                }
            }
        }
    }


    /**
     * extraLayout and headerLayout always receive the same visibility here.
     */
    fun setShowSettingLayout(isShow: Boolean) {
        binding.apply {
            extraLayout.visibility = if(isShow) VISIBLE else GONE
            headerLayout.visibility = if(isShow) VISIBLE else GONE
        }
    }

    companion object {
        /**
         * Used both as the index into the overview title and value lists and as the argument to
         * NotifyCheckedListener.
         */
        const val defaultValue = 0
    }

    init {
        // Inflating with this view as root attaches the children to it, which the
        // findChildViewById lookups below depend on.
        LayoutInflater.from(context).inflate(LayoutRes.app_statistic_item_view, this)
        // Each required child is looked up in turn, and the first missing one throws a
        // NullPointerException naming its resource. Later lookups are nested in the else branches,
        // so they run only when every earlier child was found.
        val findViewById = ViewBindings.findChildViewById<SwitchSettingItemView>(this, ResourceIds.app_statistic_item_view_always_allow)
        if (findViewById == null) {
            throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_always_allow)))
        }
        val findViewById2 = ViewBindings.findChildViewById<LinearLayout>(this, ResourceIds.app_statistic_item_view_always_allow_layout)
        if (findViewById2 == null) {
            throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_always_allow_layout)))
        } else {
            val findViewById3 = ViewBindings.findChildViewById<DurationChartView>(this, ResourceIds.app_statistic_item_view_chart)
            if (findViewById3 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_chart)))
            } else {
                val findViewById4 = ViewBindings.findChildViewById<ImageView>(this, ResourceIds.app_statistic_item_view_chart_share_icon)
                if (findViewById4 == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_chart_share_icon)))
                } else {
                    val findViewById5 = ViewBindings.findChildViewById<FrameLayout>(this, ResourceIds.app_statistic_item_view_chart_share_layout)
                    if (findViewById5 == null) {
                        throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_chart_share_layout)))
                    } else {
                        val findViewById6 = ViewBindings.findChildViewById<CustomTextView>(this, ResourceIds.app_statistic_item_view_chart_tips)
                        if (findViewById6 == null) {
                            throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_chart_tips)))
                        } else {
                            val findViewById7 = ViewBindings.findChildViewById<ImageView>(this, ResourceIds.app_statistic_item_view_chart_tips_icon)
                            if (findViewById7 == null) {
                                throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_chart_tips_icon)))
                            } else {
                                val findViewById8 = ViewBindings.findChildViewById<CustomTextView>(this, ResourceIds.app_statistic_item_view_chart_title)
                                if (findViewById8 == null) {
                                    throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_chart_title)))
                                } else {
                                    val findViewById9 = ViewBindings.findChildViewById<CustomTextView>(this, ResourceIds.app_statistic_item_view_chart_total_duration)
                                    if (findViewById9 == null) {
                                        throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_chart_total_duration)))
                                    } else {
                                        val findViewById10 = ViewBindings.findChildViewById<LinearLayout>(this, ResourceIds.app_statistic_item_view_layout)
                                        if (findViewById10 == null) {
                                            throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_layout)))
                                        } else {
                                            val findViewById11 = ViewBindings.findChildViewById<TextSettingItemView>(this, ResourceIds.app_statistic_item_view_limit)
                                            if (findViewById11 == null) {
                                                throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_limit)))
                                            } else {
                                                val findViewById12 = ViewBindings.findChildViewById<LinearLayout>(this, ResourceIds.app_statistic_item_view_limit_layout)
                                                if (findViewById12 == null) {
                                                    throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_limit_layout)))
                                                } else {
                                                    val findViewById13 = ViewBindings.findChildViewById<View>(this, ResourceIds.app_statistic_item_view_pro_mask)
                                                    if (findViewById13 == null) {
                                                        throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(ResourceIds.app_statistic_item_view_pro_mask)))
                                                    } else {
                                                        // The argument order must match
                                                        // ChartSettingsBinding's constructor: this root
                                                        // view, then the 13 children in the order they were
                                                        // found.
                                                        binding = ChartSettingsBinding(
                                                            this,
                                                            findViewById,
                                                            findViewById2,
                                                            findViewById3,
                                                            findViewById4,
                                                            findViewById5,
                                                            findViewById6,
                                                            findViewById7,
                                                            findViewById8,
                                                            findViewById9,
                                                            findViewById10,
                                                            findViewById11,
                                                            findViewById12,
                                                            findViewById13,
                                                        )
                                                        // The pro_mask view starts hidden on every new
                                                        // instance, and its clicks go to an
                                                        // ActionClickListener built with argument 4.
                                                        findViewById13.visibility = GONE
                                                        findViewById13.setOnClickListener(ActionClickListener(4))
                                                        // The limit item's clicks go to the timeline
                                                        // ActionClickListener, given argument 7 together
                                                        // with this view and its context.
                                                        findViewById11.setOnClickListener(TimelineActionClickListener(7, this, context))
                                                        // Attached once here; setData later changes the
                                                        // switch's checked state through
                                                        // setCheckedNotCallListener.
                                                        findViewById.setOnCheckedChangeListener(NotifyCheckedListener(this, defaultValue))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
