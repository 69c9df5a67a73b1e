// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws one slice per entry, the hole with its center text, and the labels and values of the slices. */
public class PieChartRenderer extends DataRenderer {
    public PieChart mChart;
    public Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Paint mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
        mValueLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void initBuffers() {
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (PieEntry e : set.getEntries()) {
            total += Math.abs(e.getValue());
        }
        return total;
    }

    @Override
    public void drawData(Canvas c) {
        PieDataSet set = mChart.getData().getDataSet();
        float total = total(set);
        if (!set.isVisible() || total == 0f) {
            return;
        }
        RectF box = mChart.getCircleBox();
        float hole = mChart.isDrawHoleEnabled() ? mChart.getRadius() * mChart.getHoleRadius() / 100f : 0f;
        RectF inner = new RectF(box.centerX() - hole, box.centerY() - hole, box.centerX() + hole, box.centerY() + hole);
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * mChart.getMaxAngle() * mAnimator.getPhaseY();
            mRenderPaint.setColor(set.getColor(i));
            // A slice is a ring segment, so the hole stays empty whatever its colour.
            Path slice = new Path();
            slice.arcTo(box, angle, sweep);
            slice.arcTo(inner, angle + sweep, -sweep);
            slice.close();
            c.drawPath(slice, mRenderPaint);
            angle += sweep;
        }
    }

    /** The hole, the translucent ring around it, and the center text inside it. */
    @Override
    public void drawExtras(Canvas c) {
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        if (mChart.isDrawHoleEnabled()) {
            float ring = radius * mChart.getTransparentCircleRadius() / 100f;
            float hole = radius * mChart.getHoleRadius() / 100f;
            // The ring keeps its fixed alpha all through an animation, whereas the library fades
            // it by the animator's X and Y phases.
            if (ring > hole) {
                c.drawCircle(center.x, center.y, ring, mTransparentCirclePaint);
            }
            c.drawCircle(center.x, center.y, hole, mHolePaint);
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && text != null && text.length() > 0) {
            // The text box spans the whole hole diameter; the library also scales it by the
            // chart's center text radius percent and moves it by the center text offset, and this
            // stub ignores both.
            int width = (int) Math.max(1f, radius * 2f * (mChart.isDrawHoleEnabled() ? mChart.getHoleRadius() / 100f : 1f));
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), mCenterTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            int save = c.save();
            c.translate(center.x - width / 2f, center.y - layout.getHeight() / 2f);
            layout.draw(c);
            c.restoreToCount(save);
        }
    }

    /**
     * Inside a slice, the label and value stand halfway between the hole and the rim. Outside,
     * a line leads from the offset point out of the slice and then sideways to them.
     */
    @Override
    public void drawValues(Canvas c) {
        PieDataSet set = mChart.getData().getDataSet();
        float total = total(set);
        if (total == 0f) {
            return;
        }
        applyValueTextStyle(set);
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        boolean outside = set.mXValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.mYValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        mValueLinePaint.setColor(set.mValueLineColor);
        mValueLinePaint.setStrokeWidth(set.mValueLineWidth);
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * mChart.getMaxAngle() * mAnimator.getPhaseY();
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            String label = mChart.isDrawEntryLabelsEnabled() ? e.getLabel() : null;
            String value = shouldDrawValues(set) ? set.getValueFormatter().getFormattedValue(e.getValue()) : null;
            if ((label == null || label.isEmpty()) && (value == null || value.isEmpty())) {
                continue;
            }
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float x;
            float y;
            Paint.Align align = Paint.Align.CENTER;
            if (outside) {
                float r0 = radius * set.mValueLinePart1OffsetPercentage / 100f;
                float r1 = r0 + radius * set.mValueLinePart1Length;
                float x1 = center.x + r1 * cos;
                y = center.y + r1 * sin;
                x = x1 + Math.signum(cos) * radius * set.mValueLinePart2Length;
                c.drawLine(center.x + r0 * cos, center.y + r0 * sin, x1, y, mValueLinePaint);
                c.drawLine(x1, y, x, y, mValueLinePaint);
                align = cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
            } else {
                // With a hole this matches the library's radius, but without one the text sits at
                // half the radius, where the library puts it at 64 percent of the radius.
                float r = radius * (1f + (mChart.isDrawHoleEnabled() ? mChart.getHoleRadius() / 100f : 0f)) / 2f;
                x = center.x + r * cos;
                y = center.y + r * sin;
            }
            mEntryLabelsPaint.setTextAlign(align);
            mValuePaint.setTextAlign(align);
            mValuePaint.setColor(set.getValueTextColor(i));
            // The label is drawn above the point and the value below it, whereas the library draws
            // the value at the point and the label one line lower.
            if (label != null && !label.isEmpty()) {
                c.drawText(label, x, y - mEntryLabelsPaint.descent(), mEntryLabelsPaint);
            }
            if (value != null && !value.isEmpty()) {
                c.drawText(value, x, y - mValuePaint.ascent(), mValuePaint);
            }
        }
    }

    /** Selected slices are not moved out (no caller selects one). */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
