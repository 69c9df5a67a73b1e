/*
 * Shows each item's time as a pie slice with the formatted total in the hole, or three placeholder
 * slices with a no-data message when the list is empty. init sets the renderer and styling once;
 * later calls there override earlier ones, so the hole and transparent circle end at 65 and
 * rotation ends disabled. setFocusTagListData creates a data set around an empty entry list, fills
 * entries and colors in one of two branches, then applies shared value-line styling and rebinds
 * the entries before handing the data to the chart.
 */
package com.solviria.offscreen.view.chart

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import app.chart.EmptyAxisFormatter
import app.chart.PercentValueFormatter
import app.core.ResourceUtils
import app.focus.click.ColorPalette
import app.log.DateUtils2
import app.log.TextSpanUtils
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.StringResources
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.renderer.PieChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.solviria.offscreen.newStatistic.INewStatisticView.PieListData
import java.util.ArrayList

class NewStatisticPieChart(context: Context, attrs: AttributeSet?) : PieChart(context, attrs) {

    init {
        setRotationAngle(270f)
        setRotationEnabled(true)
        setDrawEntryLabels(true)
        setDrawHoleEnabled(true)
        setCenterText("")
        setHoleRadius(50f)
        setTransparentCircleRadius(55f)
        setDrawCenterText(true)
        setMaxAngle(360f)

        // The renderer's paints are replaced here: a white filled hole and a white transparent
        // circle at alpha 105 of 255.
        setRenderer(PieChartRenderer(this, animator, viewPortHandler).apply {
            mChart = this@NewStatisticPieChart

            mHolePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.FILL
            }

            mTransparentCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.FILL
                alpha = 105
            }

            mCenterTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                textSize = Utils.convertDpToPixel(12f)
            }

            mValuePaint.apply {
                textSize = Utils.convertDpToPixel(13f)
                color = Color.WHITE
                textAlign = Paint.Align.CENTER
            }

            mEntryLabelsPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textAlign = Paint.Align.CENTER
                textSize = Utils.convertDpToPixel(13f)
            }

            mValueLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
            }
        })

        legend.isEnabled = false
        setHoleColor(Color.TRANSPARENT)
        setHoleRadius(65f)
        setTransparentCircleRadius(65f)
        description.isEnabled = false
        setRotationEnabled(false)
        setCenterTextTypeface(Typeface.DEFAULT_BOLD)
        setEntryLabelTextSize(9f)
        setEntryLabelColor(ResourceUtils.getColor2(ColorRes.textColorSecondary))
        setEntryLabelTypeface(Typeface.DEFAULT_BOLD)
    }

    fun setFocusTagListData(pieListData: PieListData) {
        // 1. 准备数据集
        val entries = ArrayList<PieEntry>()
        
        // The data set wraps the still-empty entries list; slices are added below and bound again
        // with setEntries before drawing.
        val dataSet = PieDataSet(entries).apply {
            setSelectionShift(18f)
            setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE)
            setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE)
            setValueLineColor(Color.BLACK)
            setValueLineWidth(1f)
            setValueLinePart1OffsetPercentage(75f)
            setValueLinePart1Length(0.3f)
            setValueLinePart2Length(0.4f)
            setValueLineVariableLength(true)
        }

        // Sum of all item times in milliseconds; it is the denominator for both the label
        // threshold and the percent formatter.
        val totalDuration = pieListData.itemList?.fold(0L) { acc, item ->
            acc + item.timeMillis
        } ?: 0L

        // With no items, three fixed slices of 56, 23 and 14 stand in, showing no values or
        // labels, with a no-data center text.
        if (pieListData.itemList.isEmpty()) {
            // 无数据时显示占位扇区
            setDrawEntryLabels(false)
            dataSet.setDrawValues(false)
            entries += listOf(
                PieEntry(56f, ""),
                PieEntry(23f, ""),
                PieEntry(14f, "")
            )
            setCenterText(resources.getString(StringResources.time_line_title_no_data))
            setCenterTextSize(17f)
            setCenterTextColor(ResourceUtils.getColor2(ColorRes.textColorSecondary))

            // 按条目数循环取色
            val placeHolderColorList = ArrayList<Int>()
            // Three placeholder slices and three colors give each slice a different color.
            for (index in 0 until entries.size) {
                placeHolderColorList.add(placeHolderColors[index % placeHolderColors.size])
            }

            dataSet.apply {
                colors = placeHolderColorList
                valueFormatter = EmptyAxisFormatter()
            }
        } else {
            setDrawEntryLabels(true)
            dataSet.setDrawValues(true)

            // Integer share of the total, truncated: 4,900 of 100,000 ms gives 4, so that slice
            // shows no title, while 5,000 gives 5 and shows it; a zero total yields 0 and hides
            // every title.
            entries += pieListData.itemList.map { data ->
                val angle = if (totalDuration > 0L) (data.timeMillis * 100) / totalDuration else 0L
                val showText = if (angle >= 5) data.title else ""
                PieEntry(data.timeMillis.toFloat(), showText)
            }
            // The center text size comes from a pixel dimension and is reused to size the spans of
            // the formatted total.
            val centerTextSizePixels = resources.getDimensionPixelSize(DimenIds.focus_statistic_tag_char_center_text_size).toFloat()
            val centerTextColor = ResourceUtils.getColor2(ColorRes.textColorPrimary)
            setCenterTextSizePixels(centerTextSizePixels)
            setCenterTextColor(centerTextColor)

            val timeStr = DateUtils2.formatDuration(totalDuration)

            val durationText = TextSpanUtils.buildSizedSpans(
                centerTextSizePixels,
                timeStr
            )
            
            setCenterText(durationText)

            // 按条目数循环取色
            val palette = ColorPalette.colors[ColorPalette.selectedIndex]
            val paletteColorList = ArrayList<Int>()
            // Palette colors repeat past its end: with five colors the sixth slice reuses the
            // first.
            for (index in 0 until entries.size) {
                paletteColorList.add(palette[index % palette.size])
            }

            dataSet.apply {
                colors = paletteColorList
                // Percentages are taken against totalDuration, the same sum used for the label
                // threshold.
                valueFormatter = PercentValueFormatter(totalDuration)
            }
        }

        // This runs after both branches and overrides the selection shift, the value line settings
        // and the value positions as set when the data set was created.
        dataSet.apply {
            // A shift of 0 keeps a selected slice in place rather than moving it outward.
            setSelectionShift(Utils.convertDpToPixel(0f))
            setValueLineColor(ResourceUtils.getColor2(ColorRes.textColorSecondary))
            setValueLineWidth(2f)
            setValueLinePart1OffsetPercentage(110f)
            setValueLinePart1Length(0.3f)
            setValueLinePart2Length(0.2f)

            val highLightStrokeColor = ResourceUtils.getColor2(ColorRes.textColorPrimary)

            // valueColors is cleared first, so it holds exactly one color after every call.
            valueColors.clear()
            valueColors.add(highLightStrokeColor)

            valueTypeface = Typeface.DEFAULT_BOLD
            valueTextSize = Utils.convertDpToPixel(13f)
            // Values and titles sit outside the slices, joined to them by lines in the secondary
            // text color.
            setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
            setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)

            // 绑定所有产生的 Entry
            setEntries(entries)
            notifyDataSetChanged()
        }

        // A new PieData is built on each call before the redraw.
        setData(PieData(dataSet))

        invalidate()
    }

    /**
     * These colors are resolved once, when the companion object is first initialized, and are
     * shared by every instance.
     */
    companion object {
        // 新统计图表
        @JvmField
        val placeHolderColors = arrayOf(
            ResourceUtils.getColor2(ColorRes.focus_statistic_pie_place_holder_color1),
            ResourceUtils.getColor2(ColorRes.focus_statistic_pie_place_holder_color2),
            ResourceUtils.getColor2(ColorRes.focus_statistic_pie_place_holder_color3),
        )
    }
}
