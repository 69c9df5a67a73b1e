// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    protected final XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
    }

    @Override
    protected float minStep() {
        return 1f;
    }

    private float[] positions() {
        float[] pts = new float[mXAxis.mEntries.length * 2];
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            pts[i * 2] = mXAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        applyLabelStyle();
        RectF content = mViewPortHandler.getContentRect();
        // Every position other than BOTTOM puts the labels above the content, including the
        // library's inside and both-sided positions, and label rotation is ignored.
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        MPPointF anchor = new MPPointF(0.5f, bottom ? 0f : 1f);
        float y = bottom ? content.bottom + mXAxis.getYOffset() : content.top - mXAxis.getYOffset();
        float[] pts = positions();
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            if (mViewPortHandler.isInBoundsLeft(pts[i * 2]) && mViewPortHandler.isInBoundsRight(pts[i * 2])) {
                drawLabel(c, mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i]), pts[i * 2], y, anchor);
            }
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor);
    }

    @Override
    public void renderGridLines(Canvas c) {
        applyLabelStyle();
        RectF content = mViewPortHandler.getContentRect();
        if (mXAxis.isDrawGridLinesEnabled()) {
            float[] pts = positions();
            for (int i = 0; i < pts.length; i += 2) {
                c.drawLine(pts[i], content.top, pts[i], content.bottom, mGridPaint);
            }
        }
        // The axis line is drawn here with the grid paint, where the library draws it with its own
        // axis line paint.
        if (mXAxis.isDrawAxisLineEnabled()) {
            mGridPaint.setPathEffect(null);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            c.drawLine(content.left, y, content.right, y, mGridPaint);
        }
    }
}
