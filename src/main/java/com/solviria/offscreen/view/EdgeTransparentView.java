/*
 * Wraps its children and fades chosen edges to transparency. Each child is drawn into an offscreen
 * layer, and gradient strips are then drawn over it with DST_OUT, which erases the child's pixels.
 * One strip is defined along the top edge; the bottom, left and right edges reuse it by rotating
 * the canvas about the view center. Sizes and the gradient shader are set in onSizeChanged, so
 * nothing is faded before the first layout.
 */
package com.solviria.offscreen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import res.R;

public class EdgeTransparentView extends FrameLayout {
    /**
     * Bit flags combined in edgePosition; a value of 0 means all four edges.
     */
    public final int EDGE_TOP    = 1 << 0;
    public final int EDGE_BOTTOM = 1 << 1;
    public final int EDGE_LEFT   = 1 << 2;
    public final int EDGE_RIGHT  = 1 << 3;

    public int viewWidth;
    public int viewHeight;

    public final float edgeWidth;
    public final int   edgePosition;

    /**
     * The strip is opaque white at the edge and transparent at edgeWidth, so DST_OUT erases fully
     * at the edge and not at all at the strip's inner end.
     */
    public final int[] gradientColors = new int[]{Color.WHITE, Color.TRANSPARENT};
    public final float[] gradientPositions = new float[]{0f, 1f};
    public final Paint edgePaint;

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the paint is transparent, so the strip's alpha
        // controls how much of the child is removed.
        edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdgeTransparentView);
        edgePosition = a.getInt(R.styleable.EdgeTransparentView_edge_position, 0);
        edgeWidth    = a.getDimension(R.styleable.EdgeTransparentView_edge_width, 20);
        a.recycle();
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // 保存canvas分层次
        int save = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The child draws into the layer opened just above, so the strips erase only this child's
        // pixels before the layer is composited at restoreToCount.
        boolean res = super.drawChild(canvas, child, drawingTime);

        if (edgePosition == 0 || (edgePosition & EDGE_TOP) != 0) {
            canvas.drawRect(0, 0, viewWidth, edgeWidth, edgePaint);
        }

        if (edgePosition == 0 || (edgePosition & EDGE_BOTTOM) != 0) {
            int saveCount = canvas.save();
            // A 180 degree turn about the center maps the top strip onto the bottom edge, so the
            // same gradient is reused.
            canvas.rotate(180, viewWidth / 2f, viewHeight / 2f);
            canvas.drawRect(0, 0, viewWidth, edgeWidth, edgePaint);
            canvas.restoreToCount(saveCount);
        }

        // For a 100x300 view, padding is 100. After the 270 degree turn the left edge lies 100
        // down the rotated y axis, so the translate moves the strip onto it, and x from -100 to
        // 200 covers all 300 of the height.
        float padding = (viewHeight-viewWidth)/2f;
        if (edgePosition == 0 || (edgePosition & EDGE_LEFT) != 0) {
            int saveCount = canvas.save();
            canvas.rotate(270, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, padding);
            canvas.drawRect(0 - padding, 0, viewWidth + padding, edgeWidth, edgePaint);
            canvas.restoreToCount(saveCount);
        }

        if (edgePosition == 0 || (edgePosition & EDGE_RIGHT) != 0) {
            int saveCount = canvas.save();
            // The 90 degree turn places the right edge at the same rotated offset, so the same
            // translate and widened rect apply.
            canvas.rotate(90, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, padding);
            canvas.drawRect(0 - padding, 0, viewWidth + padding, edgeWidth, edgePaint);
            canvas.restoreToCount(saveCount);
        }

        canvas.restoreToCount(save);
        return res;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from y 0 to edgeWidth in local coordinates, which matches every strip
        // because each is drawn from y 0 after rotation.
        edgePaint.setShader(new LinearGradient(0, 0, 0, edgeWidth, gradientColors, gradientPositions, Shader.TileMode.CLAMP));

        // These cached sizes stay 0 until the first size change, so any strips drawn before then
        // have zero width.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
