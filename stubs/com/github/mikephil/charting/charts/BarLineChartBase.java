// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * A chart with an x axis and a left y axis (the right one is kept but not drawn). A tap selects
 * the entry of the first data set nearest to it; a second tap on it clears the selection.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final XAxis mXAxis = new XAxis();
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    private boolean mScaleEnabled = true;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public boolean isInverted(YAxis.AxisDependency axis) {
        return (axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight).isInverted();
    }

    /** Zooming is not offered, so this is only kept. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public float getLowestVisibleX() {
        return mXAxis.mAxisMinimum;
    }

    public float getHighestVisibleX() {
        return mXAxis.mAxisMaximum;
    }

    public float getYChartMax() {
        return mAxisLeft.mAxisMaximum;
    }

    public float getYChartMin() {
        return mAxisLeft.mAxisMinimum;
    }

    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    /** Lays out the axes around the content, then draws grid, data, selection, labels, values and marker. */
    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // When data is null, the library's chart still shows its no-data text, and with empty data
        // it still draws its axes; this stub leaves the view blank in both cases.
        if (mData == null || mData.getEntryCount() == 0 || mRenderer == null) {
            return;
        }
        calcMinMax();
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        float margin = Utils.convertDpToPixel(10f);
        float left = mAxisLeft.isEnabled() ? mAxisRendererLeft.getMaxLabelWidth() + 2 * mAxisLeft.getXOffset() : margin;
        float labels = mXAxis.isEnabled() ? 2.5f * mXAxis.getTextSize() + mXAxis.getYOffset() : margin;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float right = mXAxis.isEnabled() ? Math.max(margin, mXAxisRenderer.getMaxLabelWidth() / 2f) : margin;
        mViewPortHandler.restrainViewPort(left, bottom ? margin : labels, right, bottom ? labels : margin);
        float xRange = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, xRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, xRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mXAxisRenderer.renderGridLines(c);
        mAxisRendererLeft.renderGridLines(c);
        mRenderer.drawData(c);
        if (mIndicesToHighlight != null) {
            mRenderer.drawHighlighted(c, mIndicesToHighlight);
        }
        mRenderer.drawExtras(c);
        mXAxisRenderer.renderAxisLabels(c);
        mAxisRendererLeft.renderAxisLabels(c);
        mRenderer.drawValues(c);
        drawMarkers(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getDataSetCount() == 0) {
            return super.onTouchEvent(event);
        }
        // Only a finished tap is handled here; the library's chart also drags, pinch-zooms and
        // double-tap zooms through its touch listener, and none of that happens in this stub.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = mLeftAxisTransformer.getValueXForPixel(event.getX());
            // Only data set 0 is searched, and by x alone, so a selection always carries data set
            // index 0; the library's highlighter looks through every data set and also weighs the
            // touch's y.
            Entry e = mData.getDataSetByIndex(0).getEntryForXValue(x, Float.NaN, DataSet.Rounding.CLOSEST);
            Highlight h = e == null ? null : new Highlight(e.getX(), e.getY(), 0);
            if (h != null && mIndicesToHighlight != null && mIndicesToHighlight[0].getX() == h.getX()) {
                h = null;
            }
            highlightValue(h, true);
            performClick();
        }
        return true;
    }
}
