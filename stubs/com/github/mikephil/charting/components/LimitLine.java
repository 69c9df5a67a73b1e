// Stand-in for MPAndroidChart (not served by any registry): a horizontal line at a y value.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    public float mLimit;
    public float mLineWidth = 1f;
    public int mLineColor = Color.RED;
    public Paint.Style mTextStyle = Paint.Style.FILL;
    public String mLabel = "";
    public DashPathEffect mDashPathEffect;
    public LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit) {
        mLimit = limit;
    }
}
