package app.calendar

import app.log.DateUtils2
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Builds the month pages of CalendarPresenter and marks their days.
 */
object CalendarPages {

    /**
     * 35 cells, five rows of seven days, all blank (null) until the presenter fills in the days.
     */
    fun createPage(date: Date, isFocus: Boolean): CalendarPage =
        CalendarPage(date, ArrayList<CalendarDailyData?>(arrayOfNulls<CalendarDailyData>(35).asList()), isFocus)

    /**
     * A day after today gets -1, a disabled cell with no data. Without pro every other day gets an
     * example duration, which the page title then calls example data.
     */
    fun updateDay(isPro: Boolean, now: Date, day: CalendarDailyData) {
        if (DateUtils2.isFutureDay(day.date, now)) {
            day.durationMillis = -1L
        } else if (!isPro) {
            day.durationMillis = TimeUnit.MINUTES.toMillis(30L + CalendarPresenter.random.nextInt(330))
        }
    }
}
