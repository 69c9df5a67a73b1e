/*
 * Axis label formatter that returns an empty string for every value.
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class EmptyAxisFormatter extends ValueFormatter {
    @Override
    public final String getFormattedValue(float v) {
        return "";
    }
}
