/*
 * Renders a LineChart into a bitmap and checks that MultiLineTextRenderer draws both lines of an
 * x-axis label split by a newline. Every label is the same two-line text. After measure, layout
 * and draw, the test finds where the first line starts from the content rect and the axis offset.
 * hasInk then looks for any non-white pixel in a band for each line.
 */
package app.chart;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiLineTextRendererTest {
    /** A day label is a weekday and a date on two lines; the date must show below the weekday. */
    @Test
    public void drawsTheSecondLineOfALabelBelowTheFirst() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication(), null);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(20f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "Mo\n12";
            }
        });
        // The renderer replaces the chart's x-axis renderer and gets the chart's own view port
        // handler and left-axis transformer.
        chart.setXAxisRenderer(new MultiLineTextRenderer(chart.getViewPortHandler(), xAxis,
                chart.getTransformer(YAxis.AxisDependency.LEFT)));
        chart.setData(new LineData(new LineDataSet(List.of(new Entry(0f, 1f), new Entry(1f, 2f)))));
        // Measuring and laying out at 400 by 300 gives the chart its size, from which the content
        // rect read below is computed.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A white background, so hasInk can take any pixel that is not white as drawn.
        bitmap.eraseColor(Color.WHITE);
        chart.draw(new Canvas(bitmap));

        RectF content = chart.getViewPortHandler().getContentRect();
        // Top of the first label line: the bottom of the content rect plus the axis y offset.
        float firstLineTop = content.bottom + xAxis.getYOffset();
        // Each band is 20 tall, matching the text size; the second starts 25 below the first
        // line's top, past the first band.
        assertTrue(hasInk(bitmap, firstLineTop, firstLineTop + 20f));
        assertTrue(hasInk(bitmap, firstLineTop + 25f, firstLineTop + 45f));
    }

    private static boolean hasInk(Bitmap bitmap, float top, float bottom) {
        // Both bounds are truncated to whole pixels and rows stop at the bitmap height. For
        // example, a band from 312.6 to 332.6 scans rows 312 to 331.
        for (int y = (int) top; y < (int) bottom && y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }
}
