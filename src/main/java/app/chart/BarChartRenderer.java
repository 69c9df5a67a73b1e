package app.chart;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.ResourceUtils;
import app.res2.DimenIds;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

public final class BarChartRenderer extends x2.c_2 {
    /**
     * This is read once when the class loads, so shadows and bars all share one corner radius.
     */
    public static final float roundRadius = ResourceUtils.getDimensionPixelSize2(DimenIds.statistic_bar_chart_round_radius);
    public u2.a_2 chart;
    public RectF barRect;
    public o2.a_2[] barBuffers;
    public Paint shadowPaint;
    public Paint barBorderPaint;
    public RectF shadowRect;

    public BarChartRenderer(n2.a_2 animator, y2.h viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /**
     * barBuffers is indexed by data set position, so o() must have run for the current bar data.
     * More data sets than buffers throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public final void k(Canvas canvas) {
        u2.a_2 chart = this.chart;
        r2.d_2 barData = chart.getBarData();
        for (int i = 0; i < barData.c(); i++) {
            StackedBarDataSet stackedBarDataSet = (StackedBarDataSet) barData.b(i);
            r2.e_2 dataSet = (r2.e_2) stackedBarDataSet;
            if (dataSet.o) {
                p2.b_2 barLineChart = (p2.b_2) chart;
                int axisDependency = dataSet.d;
                Y3.c_2 transformer = barLineChart.l(axisDependency);
                Paint barBorderPaint = this.barBorderPaint;
                barBorderPaint.setColor(stackedBarDataSet.barBorderColor);
                barBorderPaint.setStrokeWidth(y2.g_2.c(0.0f));
                this.b.getClass();
                boolean drawBarShadow = ((p2.a_2) chart).C0;
                y2.h viewPortHandler = (y2.h) a;
                if (drawBarShadow) {
                    Paint shadowPaint = this.shadowPaint;
                    shadowPaint.setColor(stackedBarDataSet.barShadowColor);
                    float barWidthHalf = chart.getBarData().j / 2.0f;
                    // This evaluates to the entry count: 7 entries give min(7, 7) = 7.
                    int count = Math.min((int) Math.ceil(dataSet.p.size() * 1.0f), dataSet.p.size());
                    for (int j = 0; j < count; j++) {
                        float x = ((BarEntry) dataSet.i(j)).c;
                        RectF shadowRect = this.shadowRect;
                        // Only the horizontal extent is set before the three mappings. They run in
                        // this order because matrix mapping does not commute. Top and bottom are
                        // replaced by the content bounds afterwards.
                        shadowRect.left = x - barWidthHalf;
                        shadowRect.right = x + barWidthHalf;
                        ((Matrix) transformer.b).mapRect(shadowRect);
                        ((y2.h) transformer.d).a.mapRect(shadowRect);
                        ((Matrix) transformer.c).mapRect(shadowRect);
                        // Shadows that fail the check on their right edge are skipped. The first
                        // one that fails the check on its left edge ends the loop.
                        if (viewPortHandler.a(shadowRect.right)) {
                            if (!viewPortHandler.b(shadowRect.left)) {
                                break;
                            }
                            // Shadows span the full content height
                            RectF contentRect = viewPortHandler.b;
                            shadowRect.top = contentRect.top;
                            shadowRect.bottom = contentRect.bottom;
                            float radius = roundRadius;
                            canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint);
                        }
                    }
                }
                o2.a_2 buffer = this.barBuffers[i];
                // These buffer fields are assigned before buffer.a fills it from the data set.
                buffer.c = 1.0f;
                buffer.d = 1.0f;
                barLineChart.m(axisDependency);
                buffer.e = false;
                buffer.f = chart.getBarData().j;
                buffer.a(stackedBarDataSet);
                float[] bufferValues = buffer.b;
                transformer.g(bufferValues);
                // With one color, the paint is set once. Otherwise each bar takes the color for
                // index j / 4, so j = 8 uses color 2.
                boolean isSingleColor = dataSet.a.size() == 1;
                Paint renderPaint = this.c;
                if (isSingleColor) {
                    renderPaint.setColor(dataSet.f());
                }
                // The buffer holds left, top, right, bottom for each bar
                for (int j = 0; j < bufferValues.length; j += 4) {
                    int rightIndex = j + 2;
                    // Same skip-then-stop order as the shadows, using the mapped right and left
                    // edges.
                    if (viewPortHandler.a(bufferValues[rightIndex])) {
                        if (!viewPortHandler.b(bufferValues[j])) {
                            break;
                        }
                        if (!isSingleColor) {
                            renderPaint.setColor(stackedBarDataSet.g(j / 4));
                        }
                        float radius = roundRadius;
                        canvas.drawRoundRect(bufferValues[j], bufferValues[j + 1], bufferValues[rightIndex], bufferValues[j + 3], radius, radius, renderPaint);
                    }
                }
            }
        }
    }

    @Override
    public final void l(Canvas canvas) {
    }

    /**
     * Highlights whose data set index finds no data set are skipped.
     */
    @Override
    public final void m(Canvas canvas, t2.c_2[] highlights) {
        u2.a_2 chart = this.chart;
        r2.a_2 barData = chart.getBarData();
        for (t2.c_2 highlight : highlights) {
            StackedBarDataSet stackedBarDataSet = (StackedBarDataSet) barData.b(highlight.e);
            if (stackedBarDataSet != null) {
                r2.e_2 dataSet = (r2.e_2) stackedBarDataSet;
                if (dataSet.e) {
                    BarEntry barEntry = (BarEntry) dataSet.j(highlight.a, highlight.b, 3);
                    if (q(barEntry, stackedBarDataSet)) {
                        Y3.c_2 transformer = ((p2.b_2) chart).l(dataSet.d);
                        d.setColor(((r2.c_2) stackedBarDataSet).u);
                        d.setAlpha(stackedBarDataSet.highlightAlpha);
                        if (highlight.f >= 0) {
                            barEntry.getClass();
                        }
                        float y = barEntry.a;
                        float x = barEntry.c;
                        float barWidthHalf = barData.j / 2.0f;
                        RectF barRect = this.barRect;
                        // The rectangle spans from the entry value down to a zero baseline and is
                        // one bar width wide, centred on x.
                        barRect.set(x - barWidthHalf, y, x + barWidthHalf, 0.0f);
                        this.b.getClass();
                        transformer.k(barRect);
                        float centerX = barRect.centerX();
                        float top = barRect.top;
                        // The mapped centre and top are written back, so the highlight holds pixel
                        // positions after this call.
                        highlight.h = centerX;
                        highlight.i = top;
                        canvas.drawRect(barRect, d);
                    }
                }
            }
        }
    }

    /**
     * Label positions come from the values k() left in barBuffers.
     */
    @Override
    public final void n(Canvas canvas) {
        u2.a_2 chart = this.chart;
        if (p(chart)) {
            ArrayList dataSets = chart.getBarData().i;
            float valueOffsetPlus = y2.g_2.c(4.5f);
            boolean drawValueAboveBar = ((p2.a_2) chart).B0;
            for (int i = 0; i < chart.getBarData().c(); i++) {
                StackedBarDataSet stackedBarDataSet = (StackedBarDataSet) dataSets.get(i);
                if (x2.c_2.r(stackedBarDataSet)) {
                    j(stackedBarDataSet);
                    r2.e_2 dataSet = (r2.e_2) stackedBarDataSet;
                    ((p2.b_2) chart).m(dataSet.d);
                    float valueTextHeight = y2.g_2.a(this.e, "8");
                    // Canvas y grows downward. With offset 5 and text height 12 and labels above
                    // bars, positive values sit at top - 5 and negative ones at bottom + 17.
                    // Inside bars, positive values sit at top + 17.
                    float posOffset = drawValueAboveBar ? -valueOffsetPlus : valueTextHeight + valueOffsetPlus;
                    float negOffset = drawValueAboveBar ? valueTextHeight + valueOffsetPlus : -valueOffsetPlus;
                    o2.a_2 buffer = this.barBuffers[i];
                    this.b.getClass();
                    s2.b_2 formatter = dataSet.l();
                    y2.d_2 iconsOffset = y2.d_2.c(dataSet.m);
                    iconsOffset.b = y2.g_2.c(iconsOffset.b);
                    iconsOffset.c = y2.g_2.c(iconsOffset.c);
                    boolean isStacked = stackedBarDataSet.o();
                    y2.h viewPortHandler = (y2.h) a;
                    if (!isStacked) {
                        int j = 0;
                        while (true) {
                            float[] bufferValues = buffer.b;
                            if (!((float) j < bufferValues.length * 1.0f)) {
                                break;
                            }
                            float x = (bufferValues[j] + bufferValues[j + 2]) / 2.0f;
                            // Stops at the first bar whose centre fails this check, so later bars
                            // get no label.
                            if (!viewPortHandler.b(x)) {
                                break;
                            }
                            int topIndex = j + 1;
                            if (viewPortHandler.c(bufferValues[topIndex]) && viewPortHandler.a(x)) {
                                int entryIndex = j / 4;
                                BarEntry barEntry = (BarEntry) dataSet.i(entryIndex);
                                float value = barEntry.a;
                                if (dataSet.k) {
                                    formatter.getClass();
                                    String text = formatter.a(barEntry.a);
                                    // Negative values anchor to the bottom edge at j + 3, and the
                                    // rest anchor to the top.
                                    float y = value >= 0.0f ? bufferValues[topIndex] + posOffset : bufferValues[j + 3] + negOffset;
                                    int color = dataSet.m(entryIndex);
                                    Paint valuePaint = this.e;
                                    valuePaint.setColor(color);
                                    canvas.drawText(text, x, y, valuePaint);
                                }
                            }
                            j += 4;
                        }
                    } else {
                        // Stacked sets step the buffer by 4 per entry and always anchor to the
                        // slot's top edge, whatever the sign of the value.
                        int entryIndex = 0;
                        int bufferIndex = 0;
                        while (entryIndex < dataSet.p.size() * 1.0f) {
                            BarEntry barEntry = (BarEntry) dataSet.i(entryIndex);
                            barEntry.getClass();
                            float[] bufferValues = buffer.b;
                            float x = (bufferValues[bufferIndex] + bufferValues[bufferIndex + 2]) / 2.0f;
                            int color = dataSet.m(entryIndex);
                            if (!viewPortHandler.b(x)) {
                                break;
                            }
                            int topIndex = bufferIndex + 1;
                            if (viewPortHandler.c(bufferValues[topIndex]) && viewPortHandler.a(x)) {
                                if (dataSet.k) {
                                    formatter.getClass();
                                    String text = formatter.a(barEntry.a);
                                    float y = bufferValues[topIndex] + (barEntry.a >= 0.0f ? posOffset : negOffset);
                                    Paint valuePaint = this.e;
                                    valuePaint.setColor(color);
                                    canvas.drawText(text, x, y, valuePaint);
                                }
                            }
                            bufferIndex += 4;
                            entryIndex++;
                        }
                    }
                    y2.d_2.d(iconsOffset);
                }
            }
        }
    }

    /**
     * k() and n() index these buffers by data set position, so rebuild them whenever the data sets
     * change.
     */
    @Override
    public final void o() {
        r2.d_2 barData = chart.getBarData();
        this.barBuffers = new o2.a_2[barData.c()];
        for (int i = 0; i < this.barBuffers.length; i++) {
            StackedBarDataSet stackedBarDataSet = (StackedBarDataSet) barData.b(i);
            o2.a_2[] barBuffers = this.barBuffers;
            // Four floats per bar, times the stack size for stacked sets
            int size = ((r2.e_2) stackedBarDataSet).p.size() * 4 * (stackedBarDataSet.o() ? stackedBarDataSet.stackSize : 1);
            barData.c();
            boolean isStacked = stackedBarDataSet.o();
            // Example: 10 entries with stack size 3 need 10 * 4 * 3 = 120 floats, and unstacked
            // 40.
            barBuffers[i] = new o2.a_2(size, isStacked);
        }
    }
}
