// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    public float mShift = 0f;
    public ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    public ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    public int mValueLineColor = Color.BLACK;
    public float mValueLineWidth = 1f;
    /** Where the value line starts, in percent of the radius. */
    public float mValueLinePart1OffsetPercentage = 75f;
    /** The two parts of the value line, as fractions of the radius. */
    public float mValueLinePart1Length = 0.3f;
    public float mValueLinePart2Length = 0.4f;
    public boolean mValueLineVariableLength = true;

    public PieDataSet(List<PieEntry> entries) {
        super(entries);
    }

    /** In pixels: how far a selected slice moves out. */
    public void setSelectionShift(float shift) {
        mShift = shift;
    }

    public void setXValuePosition(ValuePosition position) {
        mXValuePosition = position;
    }

    public void setYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    public void setValueLineWidth(float width) {
        mValueLineWidth = width;
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
        mValueLinePart1OffsetPercentage = percent;
    }

    public void setValueLinePart1Length(float length) {
        mValueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        mValueLinePart2Length = length;
    }

    public void setValueLineVariableLength(boolean variable) {
        mValueLineVariableLength = variable;
    }
}
