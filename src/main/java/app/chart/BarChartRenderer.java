/*
 * Draws bar chart data sets as rounded rectangles, with optional full-height rounded shadows
 * behind the bars, value labels and rectangular highlights. initBuffers() makes one BarBuffer per
 * data set. drawData() fills each buffer from its set, converts it to pixels in place and draws
 * from it. drawValues() then reads those same pixel coordinates to place labels, so it depends on
 * drawData() having run first for the current data. Bars are culled against the viewport's
 * horizontal bounds. The chart, paints and rectangles are public fields that must be assigned
 * before any draw call, because they are used without null checks.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.ResourceUtils;
import app.res2.DimenIds;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public final class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {
    /**
     * Read once when the class loads and used as the corner radius for both shadows and bars.
     */
    public static final float roundRadius = ResourceUtils.getDimensionPixelSize2(DimenIds.statistic_bar_chart_round_radius);
    /**
     * Must be assigned before drawing. The draw methods also cast it to BarLineChartBase and
     * BarChart, so the provider has to be both.
     */
    public BarDataProvider chart;
    /**
     * Scratch rectangle reused by drawHighlighted() for every highlight instead of allocating one
     * per call.
     */
    public RectF barRect;
    public BarBuffer[] barBuffers;
    public Paint shadowPaint;
    public Paint barBorderPaint;
    /**
     * Scratch rectangle reused for every shadow in drawData(). Only its horizontal edges come from
     * the data before mapping.
     */
    public RectF shadowRect;

    public BarChartRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /**
     * barBuffers is indexed by data set position, so initBuffers() must have run for the current bar data.
     * More data sets than buffers throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public final void drawData(Canvas canvas) {
        BarDataProvider chart = this.chart;
        BarLineScatterCandleBubbleData barData = chart.getBarData();
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            // Every data set must be a StackedBarDataSet, or this cast throws ClassCastException.
            StackedBarDataSet stackedBarDataSet = (StackedBarDataSet) barData.getDataSetByIndex(i);
            DataSet dataSet = (DataSet) stackedBarDataSet;
            if (dataSet.isVisible()) {
                BarLineChartBase barLineChart = (BarLineChartBase) chart;
                YAxis.AxisDependency axisDependency = dataSet.getAxisDependency();
                Transformer transformer = barLineChart.getTransformer(axisDependency);
                Paint barBorderPaint = this.barBorderPaint;
                barBorderPaint.setColor(stackedBarDataSet.getHighlightColor());
                barBorderPaint.setStrokeWidth(Utils.convertDpToPixel(0.0f));
                this.mAnimator.getClass();
                boolean drawBarShadow = ((BarChart) chart).isDrawBarShadowEnabled();
                ViewPortHandler viewPortHandler = mViewPortHandler;
                if (drawBarShadow) {
                    Paint shadowPaint = this.shadowPaint;
                    shadowPaint.setColor(stackedBarDataSet.getShadowColor());
                    float barWidthHalf = chart.getBarData().getBarWidth() / 2.0f;
                    // This works out to the data set's entry count, so one shadow is considered
                    // per entry.
                    int count = Math.min((int) Math.ceil(dataSet.getEntryCount() * 1.0f), dataSet.getEntryCount());
                    for (int j = 0; j < count; j++) {
                        float x = ((BarEntry) dataSet.getEntryForIndex(j)).getX();
                        RectF shadowRect = this.shadowRect;
                        // The shadow spans barWidth centred on the entry's x in value space. For
                        // example, x 3 with width 0.8 gives 2.6 to 3.4 before mapping.
                        shadowRect.left = x - barWidthHalf;
                        shadowRect.right = x + barWidthHalf;
                        ((Matrix) transformer.mMatrixValueToPx).mapRect(shadowRect);
                        ((ViewPortHandler) transformer.mViewPortHandler).mMatrixTouch.mapRect(shadowRect);
                        ((Matrix) transformer.mMatrixOffset).mapRect(shadowRect);
                        // Shadows whose right edge is left of the viewport are skipped. The loop
                        // stops at the first one starting past the right edge, which relies on
                        // entries being in ascending x order.
                        if (viewPortHandler.isInBoundsLeft(shadowRect.right)) {
                            if (!viewPortHandler.isInBoundsRight(shadowRect.left)) {
                                break;
                            }
                            // Shadows span the full content height
                            RectF contentRect = viewPortHandler.getContentRect();
                            shadowRect.top = contentRect.top;
                            shadowRect.bottom = contentRect.bottom;
                            float radius = roundRadius;
                            canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint);
                        }
                    }
                }
                BarBuffer buffer = this.barBuffers[i];
                // These buffer fields are assigned before buffer.feed fills it from the data set.
                buffer.phaseX = 1.0f;
                buffer.phaseY = 1.0f;
                barLineChart.isInverted(axisDependency);
                buffer.mInverted = false;
                buffer.mBarWidth = chart.getBarData().getBarWidth();
                buffer.feed(stackedBarDataSet);
                float[] bufferValues = buffer.buffer;
                // Converts the value-space rectangles to pixel coordinates in place, and
                // drawValues() reuses these pixels later.
                transformer.pointValuesToPixel(bufferValues);
                // With a single colour the paint is set once. Otherwise each bar takes the set's
                // colour at index j / 4, so j = 8 uses colour 2.
                boolean isSingleColor = dataSet.getColors().size() == 1;
                Paint renderPaint = this.mRenderPaint;
                if (isSingleColor) {
                    renderPaint.setColor(dataSet.getColor());
                }
                // The buffer holds left, top, right, bottom for each bar
                for (int j = 0; j < bufferValues.length; j += 4) {
                    int rightIndex = j + 2;
                    // Uses the same culling as the shadows, with the right edge at j + 2 and the
                    // left edge at j.
                    if (viewPortHandler.isInBoundsLeft(bufferValues[rightIndex])) {
                        if (!viewPortHandler.isInBoundsRight(bufferValues[j])) {
                            break;
                        }
                        if (!isSingleColor) {
                            renderPaint.setColor(stackedBarDataSet.getColor(j / 4));
                        }
                        float radius = roundRadius;
                        canvas.drawRoundRect(bufferValues[j], bufferValues[j + 1], bufferValues[rightIndex], bufferValues[j + 3], radius, radius, renderPaint);
                    }
                }
            }
        }
    }

    @Override
    public final void drawExtras(Canvas canvas) {
    }

    @Override
    public final void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        BarDataProvider chart = this.chart;
        BarData barData = chart.getBarData();
        for (Highlight highlight : highlights) {
            // A null data set for the highlight's index skips that highlight.
            StackedBarDataSet stackedBarDataSet = (StackedBarDataSet) barData.getDataSetByIndex(highlight.getDataSetIndex());
            if (stackedBarDataSet != null) {
                DataSet dataSet = (DataSet) stackedBarDataSet;
                if (dataSet.isHighlightEnabled()) {
                    // Picks the entry whose x is closest to the highlight's x.
                    BarEntry barEntry = (BarEntry) dataSet.getEntryForXValue(highlight.getX(), highlight.getY(), DataSet.Rounding.CLOSEST);
                    if (isInBoundsX(barEntry, stackedBarDataSet)) {
                        Transformer transformer = ((BarLineChartBase) chart).getTransformer(dataSet.getAxisDependency());
                        mHighlightPaint.setColor(stackedBarDataSet.getHighLightColor());
                        mHighlightPaint.setAlpha(stackedBarDataSet.getBarAlpha());
                        // A non-negative stack index still highlights the whole bar, not one
                        // segment.
                        if (highlight.getStackIndex() >= 0) {
                            barEntry.getClass();
                        }
                        float y = barEntry.getY();
                        float x = barEntry.getX();
                        float barWidthHalf = barData.getBarWidth() / 2.0f;
                        RectF barRect = this.barRect;
                        // In value space the rectangle runs from the entry's y down to the zero
                        // baseline, with barWidth centred on x.
                        barRect.set(x - barWidthHalf, y, x + barWidthHalf, 0.0f);
                        this.mAnimator.getClass();
                        transformer.rectValueToPixel(barRect);
                        float centerX = barRect.centerX();
                        float top = barRect.top;
                        // Records the bar's top-centre pixel on the highlight after conversion, so
                        // the stored point matches what is drawn.
                        highlight.setDraw(centerX, top);
                        canvas.drawRect(barRect, mHighlightPaint);
                    }
                }
            }
        }
    }

    /**
     * Label positions come from the values drawData() left in barBuffers.
     */
    @Override
    public final void drawValues(Canvas canvas) {
        BarDataProvider chart = this.chart;
        if (isDrawingValuesAllowed(chart)) {
            List dataSets = chart.getBarData().getDataSets();
            // Gap between a bar and its label.
            float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
            boolean drawValueAboveBar = ((BarChart) chart).isDrawValueAboveBarEnabled();
            for (int i = 0; i < chart.getBarData().getDataSetCount(); i++) {
                StackedBarDataSet stackedBarDataSet = (StackedBarDataSet) dataSets.get(i);
                if (shouldDrawValues(stackedBarDataSet)) {
                    applyValueTextStyle(stackedBarDataSet);
                    DataSet dataSet = (DataSet) stackedBarDataSet;
                    ((BarLineChartBase) chart).isInverted(dataSet.getAxisDependency());
                    float valueTextHeight = Utils.calcTextHeight(this.mValuePaint, "8");
                    // Above-bar labels sit the gap above the top for positive values and a text
                    // height plus the gap below the bottom for negative ones. Otherwise they flip
                    // inside the bar. Text height 20 and gap 9 give posOffset -9 and negOffset 29.
                    float posOffset = drawValueAboveBar ? -valueOffsetPlus : valueTextHeight + valueOffsetPlus;
                    float negOffset = drawValueAboveBar ? valueTextHeight + valueOffsetPlus : -valueOffsetPlus;
                    // Still holds the pixel coordinates that drawData() left there, so labels
                    // track the drawn bars.
                    BarBuffer buffer = this.barBuffers[i];
                    this.mAnimator.getClass();
                    ValueFormatter formatter = dataSet.getValueFormatter();
                    // The converted copy is returned to the pool at the end of this data set's
                    // pass.
                    MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                    iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                    iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);
                    boolean isStacked = stackedBarDataSet.isStacked();
                    ViewPortHandler viewPortHandler = mViewPortHandler;
                    if (!isStacked) {
                        int j = 0;
                        while (true) {
                            float[] bufferValues = buffer.buffer;
                            // Steps four floats, or one bar, at a time until the buffer ends.
                            if (!((float) j < bufferValues.length * 1.0f)) {
                                break;
                            }
                            float x = (bufferValues[j] + bufferValues[j + 2]) / 2.0f;
                            // Stops at the first bar whose centre is past the right edge, as
                            // drawData() does for its bars.
                            if (!viewPortHandler.isInBoundsRight(x)) {
                                break;
                            }
                            int topIndex = j + 1;
                            // A label is drawn only when the bar's top is vertically in view and
                            // its centre is not left of the viewport.
                            if (viewPortHandler.isInBoundsY(bufferValues[topIndex]) && viewPortHandler.isInBoundsLeft(x)) {
                                int entryIndex = j / 4;
                                BarEntry barEntry = (BarEntry) dataSet.getEntryForIndex(entryIndex);
                                float value = barEntry.getY();
                                if (dataSet.isDrawValuesEnabled()) {
                                    formatter.getClass();
                                    String text = formatter.getFormattedValue(barEntry.getY());
                                    // Positive values anchor to the bar's top (j + 1) and negative
                                    // values to its bottom (j + 3).
                                    float y = value >= 0.0f ? bufferValues[topIndex] + posOffset : bufferValues[j + 3] + negOffset;
                                    int color = dataSet.getValueTextColor(entryIndex);
                                    Paint valuePaint = this.mValuePaint;
                                    valuePaint.setColor(color);
                                    canvas.drawText(text, x, y, valuePaint);
                                }
                            }
                            j += 4;
                        }
                    } else {
                        // Draws one label per entry, moving four buffer floats per entry.
                        int entryIndex = 0;
                        int bufferIndex = 0;
                        while (entryIndex < dataSet.getEntryCount() * 1.0f) {
                            BarEntry barEntry = (BarEntry) dataSet.getEntryForIndex(entryIndex);
                            barEntry.getClass();
                            float[] bufferValues = buffer.buffer;
                            float x = (bufferValues[bufferIndex] + bufferValues[bufferIndex + 2]) / 2.0f;
                            int color = dataSet.getValueTextColor(entryIndex);
                            if (!viewPortHandler.isInBoundsRight(x)) {
                                break;
                            }
                            int topIndex = bufferIndex + 1;
                            if (viewPortHandler.isInBoundsY(bufferValues[topIndex]) && viewPortHandler.isInBoundsLeft(x)) {
                                if (dataSet.isDrawValuesEnabled()) {
                                    formatter.getClass();
                                    String text = formatter.getFormattedValue(barEntry.getY());
                                    // Unlike the unstacked path, y is always measured from the top
                                    // index, and only the offset changes with the sign.
                                    float y = bufferValues[topIndex] + (barEntry.getY() >= 0.0f ? posOffset : negOffset);
                                    Paint valuePaint = this.mValuePaint;
                                    valuePaint.setColor(color);
                                    canvas.drawText(text, x, y, valuePaint);
                                }
                            }
                            bufferIndex += 4;
                            entryIndex++;
                        }
                    }
                    MPPointF.recycleInstance(iconsOffset);
                }
            }
        }
    }

    /**
     * drawData() and drawValues() index these buffers by data set position, so rebuild them
     * whenever the data sets change.
     */
    @Override
    public final void initBuffers() {
        BarLineScatterCandleBubbleData barData = chart.getBarData();
        // One buffer per data set, indexed the same way as the data sets.
        this.barBuffers = new BarBuffer[barData.getDataSetCount()];
        for (int i = 0; i < this.barBuffers.length; i++) {
            StackedBarDataSet stackedBarDataSet = (StackedBarDataSet) barData.getDataSetByIndex(i);
            BarBuffer[] barBuffers = this.barBuffers;
            // Four floats per bar, times the stack size for stacked sets
            int size = ((DataSet) stackedBarDataSet).getEntryCount() * 4 * (stackedBarDataSet.isStacked() ? stackedBarDataSet.getStackSize() : 1);
            barData.getDataSetCount();
            boolean isStacked = stackedBarDataSet.isStacked();
            barBuffers[i] = new BarBuffer(size, isStacked);
        }
    }
}
