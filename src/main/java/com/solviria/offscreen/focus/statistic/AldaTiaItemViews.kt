package com.solviria.offscreen.focus.statistic

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.log.TextSpanUtils
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.view.chart.ChartData
import com.solviria.offscreen.view.chart.DurationChartView
import com.solviria.offscreen.view.chart.NewStatisticPieChart

/*
 * The focus statistic item view reaches the views of its cards through bindings whose fields are
 * typed broadly (View). These are the calls it makes on them, each on the view the card holds
 * there: the card top layouts, the charts, the tag list and the block time row, and the overview
 * texts.
 */

fun View.setOnShareClickListener(listener: View.OnClickListener) =
    (this as AldaTiaCardTopLayout).setOnShareClickListener(listener)

fun View.setTitle(text: String?) = (this as AldaTiaCardTopLayout).setTitle(text ?: "")

fun View.setIconResId(id: Int) = (this as AldaTiaCardTopLayout).setIconResId(id)

fun View.setMsg(text: String) = (this as AldaTiaCardTopLayout).setMsg(text)

fun View.setFocusTagListData(data: INewStatisticView.PieListData) =
    (this as NewStatisticPieChart).setFocusTagListData(data)

fun View.updateChart(chartData: ChartData, isDataTypeChanged: Boolean) =
    (this as DurationChartView).updateChart(chartData, isDataTypeChanged)

fun View.setData(data: INewStatisticView.PageData) = (this as AldaTiaBlockChartView).setData(data)

val View.hasDataColor: Int get() = (this as AldaTiaBlockChartView).getHasDataColor()

fun View.removeAllViews() = (this as ViewGroup).removeAllViews()

fun View.addView(child: View) = (this as ViewGroup).addView(child)

fun View.addView(child: View, params: ViewGroup.LayoutParams) = (this as ViewGroup).addView(child, params)

var View.text: CharSequence?
    get() = (this as TextView).text
    set(value) {
        (this as TextView).text = value
    }

fun TextSpanUtils.resizeText(view: View) = resizeText(view as TextView)
