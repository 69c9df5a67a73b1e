package com.solviria.offscreen.view.chart

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import app.chart.EmptyAxisFormatter
import app.chart.PercentValueFormatter
import app.chart.PieChartRenderer
import app.core.ResourceUtils
import app.focus.click.ColorPalette
import app.log.DateUtils2
import app.log.TextSpanUtils
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.StringResources
import com.github.mikephil.charting.data.PieEntry
import com.solviria.offscreen.newStatistic.INewStatisticView.PieListData
import java.util.ArrayList

class NewStatisticPieChart(context: Context, attrs: AttributeSet?) : p2.e_2(context, attrs) {

    init {
        T = 270f
        U = 270f
        V = true
        W = 0f
        a0 = RectF()
        b0 = true
        c0 = FloatArray(1)
        d0 = FloatArray(1)
        e0 = true
        f0 = false
        g0 = false
        h0 = false
        i0 = ""
        j0 = y2.d_2.b(0f,0f)
        k0 = 50f
        l0 = 55f
        m0 = true
        n0 = 100f
        o0 = 360f
        p0 = 0f

        setRenderer(PieChartRenderer(this, animator, viewPortHandler).apply {
            S = RectF()
            T = Array(3){ RectF() }
            W = Path()
            X = RectF()
            Y = Path()
            Z = Path()
            a0 = RectF()
            K = this@NewStatisticPieChart

            L = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.FILL
            }

            M = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.FILL
                alpha = 105
            }

            O = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                textSize = y2.g_2.c(12f)
            }

            e.apply {
                textSize = y2.g_2.c(13f)
                color = Color.WHITE
                textAlign = Paint.Align.CENTER
            }

            P = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textAlign = Paint.Align.CENTER
                textSize = y2.g_2.c(13f)
            }

            N = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
            }
        })

        legend.a = false
        setHoleColor(Color.TRANSPARENT)
        // Equal radii leave no visible translucent ring around the hole.
        setHoleRadius(65f)
        setTransparentCircleRadius(65f)
        description.a = false
        setRotationEnabled(false)
        setCenterTextTypeface(Typeface.DEFAULT_BOLD)
        setEntryLabelTextSize(9f)
        setEntryLabelColor(ResourceUtils.getColor2(ColorRes.textColorSecondary))
        setEntryLabelTypeface(Typeface.DEFAULT_BOLD)
    }

    fun setFocusTagListData(pieListData: PieListData) {
        // 1. 准备数据集
        val entries = ArrayList<PieEntry>()
        
        val dataSet = r2.i(entries).apply {
            u = 18f
            v = 1
            w = 1
            x = Color.BLACK
            y = 1f
            z = 75f
            A = 0.3f
            B = 0.4f
            C = true
        }

        // This is the sum of all durations. It is the base for the label percentages, the percent
        // formatter and the center text.
        val totalDuration = pieListData.itemList?.fold(0L) { acc, item ->
            acc + item.timeMillis
        } ?: 0L

        // Without items, three fixed slices sized 56, 23 and 14 stand in for data, with entry
        // labels off and a no-data center text.
        if (pieListData.itemList.isEmpty()) {
            // 无数据时显示占位扇区
            setDrawEntryLabels(false)
            dataSet.k = false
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
            // Colors repeat by index modulo the list size. The three placeholder colors give each
            // of the three slices its own color.
            for (index in 0 until entries.size) {
                placeHolderColorList.add(placeHolderColors[index % placeHolderColors.size])
            }

            dataSet.apply {
                a = placeHolderColorList
                f = EmptyAxisFormatter()
            }
        } else {
            setDrawEntryLabels(true)
            dataSet.k = true

            entries += pieListData.itemList.map { data ->
                val angle = (data.timeMillis * 100) / totalDuration
                val showText = if (angle >= 5) data.title else ""
                PieEntry(data.timeMillis.toFloat(), showText)
            }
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
            val palette = ColorPalette.palettes[ColorPalette.paletteIndex]
            val paletteColorList = ArrayList<Int>()
            // With a 5-color palette, entries 5 and 6 reuse colors 0 and 1.
            for (index in 0 until entries.size) {
                paletteColorList.add(palette[index % palette.size])
            }

            dataSet.apply {
                a = paletteColorList
                f = PercentValueFormatter(totalDuration)
            }
        }

        // This runs after both branches and overrides u, x, y, z, A, B, v and w as set when the
        // data set was created.
        dataSet.apply {
            u = y2.g_2.c(0f)
            x = ResourceUtils.getColor2(ColorRes.textColorSecondary)
            y = 2f
            z = 110f
            A = 0.3f
            B = 0.2f

            val highLightStrokeColor = ResourceUtils.getColor2(ColorRes.textColorPrimary)

            // b is cleared first, so it holds exactly one color after every call.
            b.clear()
            b.add(highLightStrokeColor)

            g = Typeface.DEFAULT_BOLD
            n = y2.g_2.c(13f)
            w = 2
            v = 2

            // 绑定所有产生的 Entry
            p = entries
            b()
        }

        setData(r2.h(dataSet))

        invalidate()
    }

    /**
     * These colors are read once, when the companion is first initialized, and are reused
     * afterwards.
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
