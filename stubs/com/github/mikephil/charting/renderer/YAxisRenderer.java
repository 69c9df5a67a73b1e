// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {
    protected final YAxis mYAxis;
    protected Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
    }

    private float pixelY(float value) {
        float[] pt = {0f, value};
        mTrans.pointValuesToPixel(pt);
        return pt[1];
    }

    /** Labels stand right-aligned left of the content, centred on their grid line. */
    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        applyLabelStyle();
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        // Every axis, a right one included, puts its labels left of the content, while the library
        // puts a right axis's labels to the right.
        float x = mViewPortHandler.getContentRect().left - mYAxis.getXOffset();
        for (float e : mYAxis.mEntries) {
            float y = pixelY(e) - (fm.ascent + fm.descent) / 2f;
            c.drawText(mYAxis.getValueFormatter().getFormattedValue(e), x, y, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        applyLabelStyle();
        RectF content = mViewPortHandler.getContentRect();
        if (mYAxis.isDrawGridLinesEnabled()) {
            for (float e : mYAxis.mEntries) {
                float y = pixelY(e);
                c.drawLine(content.left, y, content.right, y, mGridPaint);
            }
        }
        if (mYAxis.isDrawAxisLineEnabled()) {
            mGridPaint.setPathEffect(null);
            c.drawLine(content.left, content.top, content.left, content.bottom, mGridPaint);
        }
    }

    /** Draws each limit line of the axis across the content, with its label above it on the right. */
    public void renderLimitLines(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        // Disabled limit lines are drawn too, and each label stays above the line on the right in
        // the line colour, unlike the library, which honours the label position and the text
        // colour.
        for (LimitLine line : mYAxis.getLimitLines()) {
            float y = pixelY(line.mLimit);
            mLimitLinePaint.setStyle(Paint.Style.STROKE);
            mLimitLinePaint.setColor(line.mLineColor);
            mLimitLinePaint.setStrokeWidth(line.mLineWidth);
            mLimitLinePaint.setPathEffect(line.mDashPathEffect);
            c.drawLine(content.left, y, content.right, y, mLimitLinePaint);
            if (line.mLabel != null && !line.mLabel.isEmpty()) {
                mLimitLinePaint.setStyle(line.mTextStyle);
                mLimitLinePaint.setPathEffect(null);
                mLimitLinePaint.setStrokeWidth(0f);
                mLimitLinePaint.setTextSize(line.getTextSize());
                mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(line.mLabel, content.right - line.getXOffset(), y - line.getYOffset(), mLimitLinePaint);
            }
        }
    }
}
