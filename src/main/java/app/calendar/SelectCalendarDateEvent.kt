/*
 * Value-compared event carrying a nullable Date and a focus-mode flag.
 */
package app.calendar

import java.util.Date

data class SelectCalendarDateEvent(val date: Date?, val isFocus: Boolean)
