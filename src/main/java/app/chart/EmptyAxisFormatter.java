package app.chart;

public final class EmptyAxisFormatter extends s2.b_2 {
    /**
     * Every value formats to an empty string, so no label text shows.
     */
    @Override
    public final String a(float v) {
        return "";
    }
}
