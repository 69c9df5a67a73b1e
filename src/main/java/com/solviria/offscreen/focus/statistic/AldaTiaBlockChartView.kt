/*
 * Draws a grid of square cells, 26 columns by rowCount rows, from a list of block items. Each
 * item's type chooses a filled or outlined cell. setData sets the fill colour and row count and
 * replaces the items. onMeasure derives the cell size from the view width, but only once.
 * updateHeight sizes the view to fit the rows, and it can work only after that first measure.
 */
package com.solviria.offscreen.focus.statistic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.core.ResourceUtils
import app.res2.ColorRes
import app.res2.DimenIds
import com.solviria.offscreen.newStatistic.INewStatisticView

class AldaTiaBlockChartView(context: Context, attributeSet: AttributeSet?): View(context, attributeSet) {
    val shadowPaint = Paint()
    val normalPaint = Paint()
    val strokePaint = Paint()
    /**
     * Items are laid out column by column: the item at index col * rowCount + row fills that cell.
     */
    val itemList = arrayListOf<INewStatisticView.BlockItemData>()

    var cellSize = 0f
    var cellGap = 0f
    var rowCount = 0

    init {
        shadowPaint.color = ResourceUtils.getColor2(ColorRes.focus_statistic_bar_shadow_bg)
        shadowPaint.style = Paint.Style.FILL
        normalPaint.color = ResourceUtils.getColor2(ColorRes.focus_statistic_bar_normal_color)
        normalPaint.style = Paint.Style.FILL
        strokePaint.color = ResourceUtils.getColor2(ColorRes.focus_statistic_bar_shadow_bg)
        strokePaint.strokeWidth = ResourceUtils.getDimensionPixelSize2(DimenIds.focus_statistic_block_stroke_width).toFloat()
        strokePaint.style = Paint.Style.STROKE
    }

    /**
     * Height is rowCount * cellSize + (rowCount - 1) * cellGap; with 13 rows, cellSize 10 and
     * cellGap 5 that gives 130 + 60 = 190. It does nothing while cellSize is still 0, that is,
     * before the first measure.
     */
    fun updateHeight(){
        if(cellSize > 0){
            val height = (rowCount * cellSize + (rowCount - 1) * cellGap).toInt()
            setMeasuredDimension(measuredWidth, height)
            val lp = layoutParams
            lp.height = height
            layoutParams = lp
        }
    }

    /**
     * Returns the current fill colour for type 0 cells, which setData changes according to
     * pageDataType.
     */
    fun getHasDataColor() = normalPaint.color

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (row in 0 until rowCount){
            for(col in 0 until 26){
                val index = col * rowCount + row
                // Example: with rowCount 12, column 2 and row 3 read index 27. An index past the
                // end of the list, or any type other than 0 or 1, falls to the else branch and is
                // drawn as an outline.
                val item = itemList.getOrNull(index)
                val l =  col * (cellSize + cellGap)
                val t = row * (cellSize + cellGap)
                val r = l + cellSize
                val b = t + cellSize
                val p = when(item?.type){
                    0 ->{
                        normalPaint
                    }
                    1 ->{
                        shadowPaint
                    }
                    else ->{
                        strokePaint
                    }
                }
                canvas.drawRect(l, t, r, b, p)
            }

        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 26 cells plus 25 gaps of half a cell span 26 + 12.5 = 38.5 cell widths, so a 770 px
        // width gives cellSize 20 and cellGap 10. The size is computed once, so later width
        // changes keep the first cell size.
        if(cellSize == 0f && rowCount > 0){
            cellSize = measuredWidth / 38.5f
            cellGap = cellSize * 0.5f
            updateHeight()
        }else{
            // Every later pass, and every pass while rowCount is 0, reports the height stored in
            // layoutParams, which updateHeight set.
            val lp = layoutParams
            setMeasuredDimension(measuredWidth, lp.height)
        }
    }

    fun setData(pageData: INewStatisticView.PageData){
        // pageDataType 1 selects statistic_bar_normal_color; every other value selects the focus
        // colour.
        normalPaint.color = ResourceUtils.getColor2(if (pageData.pageDataType == 1) {
            ColorRes.statistic_bar_normal_color
        } else {
            ColorRes.focus_statistic_bar_normal_color
        })
        normalPaint.style = Paint.Style.FILL

        val timeRange = pageData.blockListData.timeRange
        val list = pageData.blockListData.itemList
        // timeRange 1 gives 13 rows, 2 or 3 gives 15, and any other value gives 12.
        rowCount = when(timeRange){
            1->13
            2, 3->15
            else->12
        }
        itemList.clear()
        itemList.addAll(list)
        // Before the first measure this has no effect because cellSize is still 0; after it, the
        // view is resized for the new row count.
        updateHeight()
    }
}
