package com.solviria.offscreen.newStatistic.app

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chart.ChartMarkerView
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.chart.ChartData
import com.solviria.offscreen.view.chart.DurationChartView

/*
 * The app statistic page reaches its views through ChartSettingsBinding (variant 1), whose fields
 * are typed broadly. These are the calls it makes on them, each on the view the layout holds
 * there: the duration chart, the comparison arrow, the total duration text, the limit row and the
 * always-allow switch.
 */

fun View.setMarker(marker: ChartMarkerView?) = (this as DurationChartView).setMarker(marker)

fun View.updateChart(chartData: ChartData, isDataTypeChanged: Boolean) =
    (this as DurationChartView).updateChart(chartData, isDataTypeChanged)

fun View.setImageDrawable(drawable: Drawable?) = (this as ImageView).setImageDrawable(drawable)

fun View.setImageResource(id: Int) = (this as ImageView).setImageResource(id)

fun View.setSwitchEnable(enable: Boolean) = (this as SwitchSettingItemView).setSwitchEnable(enable)

fun View.setCheckedNotCallListener(checked: Boolean) =
    (this as SwitchSettingItemView).setCheckedNotCallListener(checked)

/** A text view's text; on a setting row (TextSettingItemView) the value text it shows. */
var View.text: CharSequence?
    get() = (this as TextView).text
    set(value) {
        if (this is TextSettingItemView) setText(value?.toString()) else (this as TextView).text = value
    }
