// Stand-in for MPAndroidChart (not served by any registry): maps values to pixels.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Transformer {
    public final Matrix mMatrixValueToPx = new Matrix();
    public final Matrix mMatrixOffset = new Matrix();
    public final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Scales the value range onto the content size, with y growing upwards. */
    public void prepareMatrixValuePx(float xMin, float deltaX, float deltaY, float yMin) {
        RectF content = mViewPortHandler.getContentRect();
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xMin, -yMin);
        // A zero range scales by the full content size, as if the range were 1; the library uses a
        // scale of 0 there.
        mMatrixValueToPx.postScale(content.width() / (deltaX == 0f ? 1f : deltaX),
                -content.height() / (deltaY == 0f ? 1f : deltaY));
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(content.left, content.bottom);
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.mMatrixTouch.mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void rectValueToPixel(RectF r) {
        mMatrixValueToPx.mapRect(r);
        mViewPortHandler.mMatrixTouch.mapRect(r);
        mMatrixOffset.mapRect(r);
    }

    public float getValueXForPixel(float px) {
        Matrix all = new Matrix(mMatrixValueToPx);
        all.postConcat(mViewPortHandler.mMatrixTouch);
        all.postConcat(mMatrixOffset);
        Matrix inverse = new Matrix();
        all.invert(inverse);
        float[] pt = {px, 0f};
        inverse.mapPoints(pt);
        return pt[0];
    }
}
