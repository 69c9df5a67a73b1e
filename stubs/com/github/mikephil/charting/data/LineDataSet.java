// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    public boolean mDrawVerticalHighlightIndicator = true;
    public boolean mDrawHorizontalHighlightIndicator = true;
    public float mHighlightLineWidth = 1f;
    public int mFillColor = Color.LTGRAY;
    public int mFillAlpha = 255;
    public Drawable mFillDrawable;
    public float mLineWidth = 1f;
    public boolean mDrawFilled = false;
    public Mode mMode = Mode.LINEAR;
    public List<Integer> mCircleColors;
    public int mCircleHoleColor = Color.WHITE;
    public float mCircleRadius = 4f;
    public float mCircleHoleRadius = 2f;
    public float mCubicIntensity = 0.2f;
    public IFillFormatter mFillFormatter;
    public boolean mDrawCircles = true;
    public boolean mDrawCircleHole = true;

    public LineDataSet(List<Entry> entries) {
        super(entries);
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        mDrawVerticalHighlightIndicator = enabled;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    /** In pixels. */
    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    /** In pixels. */
    public void setLineWidth(float width) {
        // The width is stored as given here, while the library clamps it to 0 to 10 and converts
        // dp to pixels.
        mLineWidth = width;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setCircleColors(List<Integer> colors) {
        mCircleColors = colors;
    }

    public void setCircleHoleColor(int color) {
        mCircleHoleColor = color;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void setCircleHoleRadius(float radius) {
        mCircleHoleRadius = radius;
    }

    public void setCubicIntensity(float intensity) {
        // The intensity is not clamped here, while the library keeps it between 0.05 and 1.
        mCubicIntensity = intensity;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        mFillFormatter = formatter;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }
}
