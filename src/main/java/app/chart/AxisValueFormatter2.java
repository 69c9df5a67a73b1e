/*
 * Formats chart axis values as text in one of two modes fixed at construction. Mode 1 formats
 * numbers with the DecimalFormat that configureDecimals() builds. Mode 0 reads the owning
 * DurationChartView's latest chart data on every call. When that data's type is 1 it prints whole
 * numbers, and otherwise it prints durations.
 */
package app.chart;

import app.log.DateUtils2;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.solviria.offscreen.view.chart.ChartData;
import com.solviria.offscreen.view.chart.DurationChartView;

import java.text.DecimalFormat;

public final class AxisValueFormatter2 extends ValueFormatter {
    /**
     * Holds a DecimalFormat in mode 1 and the owning DurationChartView in mode 0, and
     * getFormattedValue() casts it to the type its mode expects.
     */
    public Object target;
    public final int mode;

    public AxisValueFormatter2(int decimals) {
        mode = 1;
        configureDecimals(decimals);
    }

    /**
     * In mode 0, calling configureDecimals would replace target and make getFormattedValue() throw
     * ClassCastException.
     */
    public AxisValueFormatter2(DurationChartView owner) {
        mode = 0;
        target = owner;
    }

    @Override
    public final String getFormattedValue(float v) {
        switch (mode) {
            case 1: {
                return ((DecimalFormat) target).format(v);
            }
            default: {
                ChartData data = ((DurationChartView) target).getLastChartData();
                // A null chart data or any data type other than 1 takes the duration path. Type 1
                // truncates toward zero, so 3.9f prints as "3".
                if (data != null && data.getDataType() == 1) {
                    return String.valueOf((int) v);
                }
                // Zero is printed as a literal "0". Every other value is cut to whole units with
                // (long) v before DateUtils2 formats it.
                return v == 0
                        ? "0"
                        : DateUtils2.INSTANCE.formatDuration(
                        (long) v, true, false, false);
            }
        }
    }

    /**
     * Allow chart to set the amount of decimal digits the axis label values should have.
     *
     * @param digits number of decimal digits
     */
    public void configureDecimals(int digits) {
        StringBuffer b = new StringBuffer();
        // The decimal point is added only before the first zero, so 2 digits build ".00" and 0
        // digits build an empty suffix.
        for (int i = 0; i < digits; i++) {
            if (i == 0) {
                b.append(".");
            }
            b.append("0");
        }
        // With 2 digits the pattern is "###,###,###,##0.00", so 1234.5 formats as 1,234.50 under
        // the default locale's separators.
        target = new DecimalFormat("###,###,###,##0" + b.toString());
    }
}
