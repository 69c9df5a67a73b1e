// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** Draws each set as a line through its visible entries, filled below and with circles when asked. */
public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected final LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    /** Pixel x and y of the entries between the lowest and highest visible x. */
    private float[] points(LineDataSet set, List<Entry> entries) {
        float low = mChart.getLowestVisibleX();
        float high = mChart.getHighestVisibleX();
        for (Entry e : set.getEntries()) {
            if (e.getX() >= low && e.getX() <= high) {
                entries.add(e);
            }
        }
        float[] pts = new float[entries.size() * 2];
        for (int i = 0; i < entries.size(); i++) {
            pts[i * 2] = entries.get(i).getX();
            pts[i * 2 + 1] = entries.get(i).getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void drawData(Canvas c) {
        for (LineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            List<Entry> entries = new ArrayList<>();
            float[] pts = points(set, entries);
            if (pts.length == 0) {
                continue;
            }
            Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2) {
                float px = pts[i - 2];
                float py = pts[i - 1];
                if (set.mMode == LineDataSet.Mode.LINEAR) {
                    line.lineTo(pts[i], pts[i + 1]);
                } else if (set.mMode == LineDataSet.Mode.STEPPED) {
                    line.lineTo(pts[i], py);
                    line.lineTo(pts[i], pts[i + 1]);
                } else {
                    // Both bezier modes put their control points at the x midpoint with the
                    // previous and next y, and ignore mCubicIntensity; in the library that shape
                    // is HORIZONTAL_BEZIER, while CUBIC_BEZIER bends by the cubic intensity.
                    float mid = (px + pts[i]) / 2f;
                    line.cubicTo(mid, py, mid, pts[i + 1], pts[i], pts[i + 1]);
                }
            }
            if (set.mDrawFilled && pts.length >= 4) {
                drawFilled(c, set, line, pts);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.mLineWidth);
            c.drawPath(line, mRenderPaint);
            if (set.mDrawCircles) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < pts.length; i += 2) {
                    List<Integer> colors = set.mCircleColors;
                    mRenderPaint.setColor(colors == null || colors.isEmpty() ? set.getColor() : colors.get(i / 2 % colors.size()));
                    c.drawCircle(pts[i], pts[i + 1], set.mCircleRadius, mRenderPaint);
                    if (set.mDrawCircleHole) {
                        mRenderPaint.setColor(set.mCircleHoleColor);
                        c.drawCircle(pts[i], pts[i + 1], set.mCircleHoleRadius, mRenderPaint);
                    }
                }
            }
        }
    }

    /** Fills between the line and the fill formatter's y, or the bottom of the axis. */
    private void drawFilled(Canvas c, LineDataSet set, Path line, float[] pts) {
        // With no formatter this fills down to the chart's y minimum; the library's LineDataSet
        // has a default formatter that fills to 0 when the data crosses zero, else to the axis
        // bottom or top.
        float fillY = set.mFillFormatter != null
                ? set.mFillFormatter.getFillLinePosition(set, mChart) : mChart.getYChartMin();
        float[] base = {0f, fillY};
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(base);
        Path fill = new Path(line);
        fill.lineTo(pts[pts.length - 2], base[1]);
        fill.lineTo(pts[0], base[1]);
        fill.close();
        if (set.mFillDrawable != null) {
            int save = c.save();
            c.clipPath(fill);
            RectF content = mViewPortHandler.getContentRect();
            set.mFillDrawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            set.mFillDrawable.draw(c);
            c.restoreToCount(save);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.mFillColor);
            mRenderPaint.setAlpha(set.mFillAlpha);
            c.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        for (LineDataSet set : mChart.getLineData().getDataSets()) {
            if (!shouldDrawValues(set)) {
                continue;
            }
            applyValueTextStyle(set);
            List<Entry> entries = new ArrayList<>();
            float[] pts = points(set, entries);
            for (int i = 0; i < entries.size(); i++) {
                mValuePaint.setColor(set.getValueTextColor(i));
                c.drawText(set.getValueFormatter().getFormattedValue(entries.get(i).getY()),
                        pts[i * 2], pts[i * 2 + 1] - set.mCircleRadius - mValuePaint.descent(), mValuePaint);
            }
        }
    }

    /**
     * Circles are drawn in drawData in this stub; the library draws them in this step, after the
     * highlights.
     */
    @Override
    public void drawExtras(Canvas c) {
    }

    /** Places each highlight on its entry and draws the indicator lines that its set asks for. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        RectF content = mViewPortHandler.getContentRect();
        for (Highlight h : indices) {
            LineDataSet set = mChart.getLineData().getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null || !set.isHighlightEnabled() ? null
                    : set.getEntryForXValue(h.getX(), h.getY(), DataSet.Rounding.CLOSEST);
            if (e == null) {
                continue;
            }
            float[] pt = {e.getX(), e.getY() * mAnimator.getPhaseY()};
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            trans.pointValuesToPixel(pt);
            h.setDraw(pt[0], pt[1]);
            // The highlight lines take the line's own colour here, while the library draws them in
            // the set's highlight colour.
            mHighlightPaint.setColor(set.getColor());
            mHighlightPaint.setStrokeWidth(set.mHighlightLineWidth);
            if (set.mDrawVerticalHighlightIndicator) {
                c.drawLine(pt[0], content.top, pt[0], content.bottom, mHighlightPaint);
            }
            if (set.mDrawHorizontalHighlightIndicator) {
                c.drawLine(content.left, pt[1], content.right, pt[1], mHighlightPaint);
            }
        }
    }
}
