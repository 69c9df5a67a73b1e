/*
 * Shared factory that returns a new CalendarPage, built with no arguments, on each call.
 */
package app.factory

import app.focus.CalendarPage

object MonthDataProvider {
    @JvmField
    val instance: () -> CalendarPage = { CalendarPage() }
}
