// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/** A pie, with angles in degrees clockwise from 3 o'clock and radii in percent of the pie's. */
public class PieChart extends Chart<PieData> {
    private final RectF mCircleBox = new RectF();
    private float mRotationAngle = 270f;
    private boolean mRotateEnabled = true;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private CharSequence mCenterText = "";
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private float mMaxAngle = 360f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    private PieChartRenderer pieRenderer() {
        return (PieChartRenderer) mRenderer;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Turning by touch is not offered, so this is only kept. */
    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setMaxAngle(float angle) {
        // Stored as given; the library clamps the angle to between 90 and 360 degrees.
        mMaxAngle = angle;
    }

    public float getMaxAngle() {
        return mMaxAngle;
    }

    public void setHoleColor(int color) {
        pieRenderer().mHolePaint.setColor(color);
    }

    public void setCenterTextTypeface(Typeface typeface) {
        pieRenderer().mCenterTextPaint.setTypeface(typeface);
    }

    public void setCenterTextSize(float sizeDp) {
        setCenterTextSizePixels(Utils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextSizePixels(float size) {
        pieRenderer().mCenterTextPaint.setTextSize(size);
    }

    public void setCenterTextColor(int color) {
        pieRenderer().mCenterTextPaint.setColor(color);
    }

    public void setEntryLabelTextSize(float sizeDp) {
        pieRenderer().mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setEntryLabelColor(int color) {
        pieRenderer().mEntryLabelsPaint.setColor(color);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        pieRenderer().mEntryLabelsPaint.setTypeface(typeface);
    }

    public MPPointF getCenterCircleBox() {
        return new MPPointF(mCircleBox.centerX(), mCircleBox.centerY());
    }

    public float getRadius() {
        return mCircleBox.width() / 2f;
    }

    public RectF getCircleBox() {
        return mCircleBox;
    }

    /** With labels outside the slices, the pie takes a smaller share of the view to leave them room. */
    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (mData == null || mRenderer == null) {
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        PieDataSet set = mData.getDataSet();
        boolean outside = set.mXValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.mYValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        // The library sizes the pie from the content area left after its offsets; here the radius
        // is a fixed share of half the shorter side, so a 400 by 300 view gives 150 × 0.9 = 135,
        // or 150 × 0.6 = 90 with labels outside.
        float radius = Math.min(getWidth(), getHeight()) / 2f * (outside ? 0.6f : 0.9f);
        mCircleBox.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // The library's pie also draws the highlighted slice and the marker, and it selects a
        // slice on a tap; this stub draws only data, extras and values and handles no touch, so no
        // slice is ever selected.
        mRenderer.drawData(c);
        mRenderer.drawExtras(c);
        mRenderer.drawValues(c);
    }
}
