// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Finds where an axis has labels and draws them with its grid lines. */
public abstract class AxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final Transformer mTrans;
    protected final AxisBase mAxis;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Forced labels split the range evenly, ends included. Otherwise labels are a round step
     * (1, 2 or 5 times a power of ten, at least 1 for x) apart, so that about labelCount fit.
     */
    public void computeAxis(float min, float max) {
        int count = mAxis.getLabelCount();
        float range = max - min;
        if (mAxis.isForceLabelsEnabled()) {
            mAxis.mEntries = new float[count];
            for (int i = 0; i < count; i++) {
                mAxis.mEntries[i] = min + range * i / (count - 1);
            }
            return;
        }
        double raw = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw <= 0 ? 1 : raw)));
        double step = magnitude * (raw / magnitude > 5 ? 10 : raw / magnitude > 2 ? 5 : raw / magnitude > 1 ? 2 : 1);
        if (minStep() > 0) {
            step = Math.max(step, minStep());
        }
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-6) + 1;
        mAxis.mEntries = new float[Math.max(n, 0)];
        for (int i = 0; i < n; i++) {
            mAxis.mEntries[i] = (float) (first + i * step);
        }
    }

    /** The smallest distance between two labels; 0 for none. */
    protected float minStep() {
        return 0f;
    }

    protected void applyLabelStyle() {
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisLabelPaint.setColor(mAxis.getTextColor());
        mGridPaint.setColor(mAxis.getGridColor());
        mGridPaint.setStrokeWidth(mAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mAxis.getGridDashPathEffect());
    }

    /** The widest label, for the space the chart leaves beside the content. */
    public float getMaxLabelWidth() {
        applyLabelStyle();
        float width = 0f;
        for (float e : mAxis.mEntries) {
            width = Math.max(width, mAxisLabelPaint.measureText(mAxis.getValueFormatter().getFormattedValue(e)));
        }
        return width;
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);
}
