package app.chart;

import app.log.ViewUtils;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class MultiLineTextRenderer extends x2.i {

    public MultiLineTextRenderer(y2.h viewPortHandler, q2.i xAxis, Y3.c_2 transformer) {
        super(viewPortHandler, xAxis, transformer);
    }

    @Override
    public final void l(Canvas canvas, String str, float x, float y, y2.d_2 anchor) {
        Paint paint = new Paint();
        // Text size is cut to a whole number. Ascent -28 and descent 7 give a line height of 35.
        paint.setTextSize((float) ((int) h.d));
        paint.setAntiAlias(true);
        Paint.FontMetricsInt fontMetricsInt = ViewUtils.fontMetrics;
        paint.getFontMetricsInt(fontMetricsInt);
        float ceil = (float) ((int) Math.ceil((double) (((float) fontMetricsInt.descent) - ((float) fontMetricsInt.ascent))));
        float c = (float) y2.g_2.c(1.0f);
        // Only the first two lines of a multi-line label are drawn
        String[] split = str.split("\n");
        if (split.length > 1) {
            y2.g_2.d(canvas, split[0], x, y, this.e, anchor);
            // The second line sits one line height plus the y2.g_2.c(1.0f) gap lower. Lines after
            // it are dropped.
            y2.g_2.d(canvas, split[1], x, y + ceil + c, this.e, anchor);
            return;
        }
        y2.g_2.d(canvas, str, x, y, this.e, anchor);
    }
}
