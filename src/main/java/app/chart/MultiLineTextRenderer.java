/*
 * X-axis renderer that splits each label on newlines and draws at most two lines. The second line
 * is placed one measured text line height lower, and any other label is drawn unchanged through
 * the library helper.
 */
package app.chart;

import app.log.ViewUtils;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class MultiLineTextRenderer extends XAxisRenderer {

    public MultiLineTextRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer) {
        super(viewPortHandler, xAxis, transformer);
    }

    @Override
    public final void drawLabel(Canvas canvas, String str, float x, float y, MPPointF anchor) {
        // A fresh paint at the axis text size, truncated to an int, is used only to measure line
        // height. The labels themselves use mAxisLabelPaint.
        Paint paint = new Paint();
        paint.setTextSize((float) ((int) mXAxis.getTextSize()));
        paint.setAntiAlias(true);
        // The shared static FontMetricsInt is overwritten on every call.
        Paint.FontMetricsInt fontMetricsInt = ViewUtils.fontMetrics;
        paint.getFontMetricsInt(fontMetricsInt);
        // Line height is descent minus ascent, rounded up. For example, ascent -30 and descent 8
        // give 38 pixels.
        float ceil = (float) ((int) Math.ceil((double) (((float) fontMetricsInt.descent) - ((float) fontMetricsInt.ascent))));
        float c = (float) Utils.convertDpToPixel(1.0f);
        // Only the first two lines of a multi-line label are drawn
        String[] split = str.split("\n");
        if (split.length > 1) {
            Utils.drawXAxisValue(canvas, split[0], x, y, this.mAxisLabelPaint, anchor);
            // The second line sits one line height plus the Utils.convertDpToPixel(1.0f) gap lower.
            // Lines after it are dropped.
            Utils.drawXAxisValue(canvas, split[1], x, y + ceil + c, this.mAxisLabelPaint, anchor);
            return;
        }
        Utils.drawXAxisValue(canvas, str, x, y, this.mAxisLabelPaint, anchor);
    }
}
