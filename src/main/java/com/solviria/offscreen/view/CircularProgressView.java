/*
 * Draws a circular progress ring as a full background circle with a progress arc over it. Once
 * progress reaches 100, it also draws an indicator bitmap rotated around the view center.
 * Measuring computes a square arc rectangle centered in the view, and onDraw reads it. The width
 * and progress setters change the stroke paints, rebuild that rectangle and invalidate. The
 * animated setter drives the shared progress field from a ValueAnimator.
 */
package com.solviria.offscreen.view;

import app.color.ColorResolver;

import app.core.ResourceUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.res2.DimenIds;
import app.res2.DrawableRes;
import res.R;

public class CircularProgressView extends View {

    /**
     * Extra inset applied on each side, on top of the real padding; which one is used depends on
     * focusMode.
     */
    public static final int HOME_RING_FAKE_PADDING          = ResourceUtils.getDimensionPixelSize2(DimenIds.home_screen_time_ring_fake_padding);
    public static final int FOCUS_RING_FAKE_PADDING         = ResourceUtils.getDimensionPixelSize2(DimenIds.focus_time_ring_fake_padding);

    public static final int CIRCLE_PROGRESS_WIDTH           = ResourceUtils.getDimensionPixelSize2(DimenIds.circle_progress_width);
    public static final int CIRCLE_PROGRESS_BIG_WIDTH       = ResourceUtils.getDimensionPixelSize2(DimenIds.circle_progress_big_width);

    public final Bitmap indicatorBitmap;
    public final Paint bitmapPaint;
    public final Paint backPaint;
    public final Paint progressPaint;

    /**
     * Percent value where 100 is a full ring; values above 100 keep the ring full and rotate the
     * indicator.
     */
    public float progress;

    private ValueAnimator progressAnimator;

    public RectF arcBounds;

    public boolean focusMode = false;

    private int getFakePadding() {
        return focusMode ? FOCUS_RING_FAKE_PADDING : HOME_RING_FAKE_PADDING;
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        bitmapPaint = new Paint();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        int indicatorResId = a.getResourceId(R.styleable.CircularProgressView_indicator, DrawableRes.circular_progress_view_indicator);

        // Focus mode is inferred from the indicator resource, and it only changes which fake
        // padding is used.
        focusMode = indicatorResId == DrawableRes.focus_progress_view_indicator;

        indicatorBitmap = BitmapFactory.decodeResource(getResources(), indicatorResId);

        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressView_backWidth, CIRCLE_PROGRESS_WIDTH));
        backPaint.setColor(a.getColor(R.styleable.CircularProgressView_backColor, Color.LTGRAY));

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressView_progWidth, CIRCLE_PROGRESS_WIDTH));
        progressPaint.setColor(a.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));

        // The progress attribute is read as an integer, so XML can only set whole percents.
        progress = a.getInteger(R.styleable.CircularProgressView_progress, 0);

        a.recycle();
    }

    public float getProgress() {
        return progress;
    }

    public final void updateArcBounds() {

        // Before measurement the size is zero, so arcBounds is left as it was and stays null if
        // never computed.
        if (getMeasuredWidth() == 0) return;

        //计算弧形的外接矩形，使得弧形区域在 View 中心对称
        //获取View的绘制区域宽度
        int viewWidth  = getMeasuredWidth()  - getPaddingLeft() - getPaddingRight() - getFakePadding()*2;
        int viewHeight = getMeasuredHeight() - getPaddingTop()  - getPaddingBottom() - getFakePadding()*2;
        //创建一个可以使弧形在View中心对称的外接矩形
        float squareSize = Math.min(viewWidth, viewHeight);
        // The larger stroke width is subtracted because a stroke is centered on the arc path, so
        // half of it would spill outside the square. Example: a 200x200 view with no padding, fake
        // padding 10 and stroke 8 gives viewWidth 180, finalWidth 172, left 10+(180-172)/2=14 and
        // right 186.
        float finalWidth = squareSize - Math.max(backPaint.getStrokeWidth(),progressPaint.getStrokeWidth());
        int left = getPaddingLeft() + getFakePadding() + (viewWidth - (int)finalWidth)/2;
        int top  = getPaddingTop() + getFakePadding() + (viewHeight - (int)finalWidth)/2;
        int right  = left + (int)finalWidth;
        int bottom = top + (int)finalWidth;
        arcBounds = new RectF(left, top, right, bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateArcBounds();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is always a closed circle; the progress arc is drawn over it starting at
        // 275 degrees with a sweep of 3.6 degrees per percent.
        canvas.drawArc(arcBounds, 0, 360, false, backPaint);
        //从顶部开始绘制
        canvas.drawArc(arcBounds, 275, 360*progress/100, false, progressPaint);

        // The indicator appears only at 100 or more; its top-left corner sits at the top center
        // before rotation.
        if (progress >= 100) {
            // The rotation is the overflow past 100 in percent of a turn; for example, progress
            // 125 rotates by 25*360/100 = 90 degrees about the center.
            canvas.rotate((progress-100) * 360 / 100, getWidth() / 2, getHeight() / 2);
            canvas.drawBitmap(indicatorBitmap, getWidth() / 2, 0, bitmapPaint);
        }
    }


    /**
     * Changing the stroke width changes the inset in updateArcBounds, so the bounds must be
     * recomputed before the redraw.
     */
    public void setBkgWidth(int width) {
        backPaint.setStrokeWidth(width);
        updateArcBounds();
        invalidate();
    }

    public void setBkgColor(int color) {
        // The given value is passed through ColorResolver before it is set on the paint.
        backPaint.setColor(ColorResolver.resolveColor(getContext(), color));
        invalidate();
    }

    public void setProgressWidth(int width) {
        progressPaint.setStrokeWidth(width);
        updateArcBounds();
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(ColorResolver.resolveColor(getContext(), color));
        // Clearing any shader makes the solid color visible, since a shader would override it.
        progressPaint.setShader(null);
        invalidate();
    }

    /**
     * Stroke widths switch to the big width at 100 or more and back below it; each setter
     * recomputes bounds.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (progress>=100) {
            setBkgWidth(CIRCLE_PROGRESS_BIG_WIDTH);
            setProgressWidth(CIRCLE_PROGRESS_BIG_WIDTH);
        }
        else {
            setBkgWidth(CIRCLE_PROGRESS_WIDTH);
            setProgressWidth(CIRCLE_PROGRESS_WIDTH);
        }
        invalidate();
    }

    /**
     * Widths are set from the target value at once, before the animation starts, not as the arc
     * passes 100.
     */
    public void setProgressWithAnim(int progress) {

        if (progress>=100) {
            setBkgWidth(CIRCLE_PROGRESS_BIG_WIDTH);
            setProgressWidth(CIRCLE_PROGRESS_BIG_WIDTH);
        }
        else {
            setBkgWidth(CIRCLE_PROGRESS_WIDTH);
            setProgressWidth(CIRCLE_PROGRESS_WIDTH);
        }

        float diff = Math.abs(this.progress - progress);

        // 时间为正比，根据进度差值调整
        float time = diff % (diff > 0 ? 100 : -100);

        // Cancelling the previous animator stops two animators from writing progress at once.
        if (progressAnimator != null) progressAnimator.cancel();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.progress, (float) (progress));
        progressAnimator = valueAnimator;
        // Each frame writes the animated value straight into progress and posts a redraw, so the
        // arc follows the animation.
        valueAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
            this.progress = (float) animation.getAnimatedValue();
            CircularProgressView.this.postInvalidate();
        });
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        // The duration is 10 ms per percent of the reduced difference; for example, 50 gives 500
        // ms.
        valueAnimator.setDuration((long) (time * 10));
        valueAnimator.start();
    }

}
