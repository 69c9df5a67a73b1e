// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** The entries of one series, their colours and how their values are written. */
public abstract class DataSet<T extends Entry> {
    public enum Rounding { UP, DOWN, CLOSEST }

    protected List<Integer> mColors = new ArrayList<>(List.of(Color.DKGRAY));
    protected List<Integer> mValueColors = new ArrayList<>(List.of(Color.BLACK));
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected boolean mHighlightEnabled = true;
    protected ValueFormatter mValueFormatter;
    protected Typeface mValueTypeface;
    protected MPPointF mIconsOffset = new MPPointF();
    protected boolean mDrawValues = true;
    protected float mValueTextSize = Utils.convertDpToPixel(10f);
    protected boolean mVisible = true;
    protected List<T> mEntries;
    protected float mYMax;
    protected float mYMin;
    protected float mXMax;
    protected float mXMin;

    public DataSet(List<T> entries) {
        mEntries = entries == null ? new ArrayList<>() : entries;
        calcMinMax();
    }

    public void notifyDataSetChanged() {
        calcMinMax();
    }

    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T e : mEntries) {
            calcMinMax(e);
        }
    }

    protected void calcMinMax(Entry e) {
        if (e == null) {
            return;
        }
        calcMinMaxX(e);
        mYMin = Math.min(mYMin, e.getY());
        mYMax = Math.max(mYMax, e.getY());
    }

    protected void calcMinMaxX(Entry e) {
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public void setEntries(List<T> entries) {
        mEntries = entries;
        notifyDataSetChanged();
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public int getEntryIndex(Entry e) {
        return mEntries.indexOf(e);
    }

    /** The entry whose x is nearest to xValue, or the next one up or down; null when there is none. */
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        // This scans every entry, so entries need not be sorted by x, and it ignores closestToY;
        // the library does a binary search over x-sorted entries and uses closestToY to choose
        // among entries with equal x.
        T best = null;
        for (T e : mEntries) {
            float d = e.getX() - xValue;
            if ((rounding == Rounding.UP && d < 0) || (rounding == Rounding.DOWN && d > 0)) {
                continue;
            }
            if (best == null || Math.abs(d) < Math.abs(best.getX() - xValue)) {
                best = e;
            }
        }
        return best;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    public int getColor() {
        return mColors.get(0);
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public List<Integer> getValueColors() {
        return mValueColors;
    }

    public int getValueTextColor(int index) {
        return mValueColors.get(index % mValueColors.size());
    }

    public ValueFormatter getValueFormatter() {
        // With no formatter set, this stub gives a new formatter on each call that writes
        // String.valueOf(value); the library falls back to its shared default formatter.
        return mValueFormatter == null ? new ValueFormatter() : mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /** In pixels. */
    public void setValueTextSize(float size) {
        // The size is stored as given here, while the library's setter takes dp and converts it to
        // pixels.
        mValueTextSize = size;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public MPPointF getIconsOffset() {
        return mIconsOffset;
    }
}
