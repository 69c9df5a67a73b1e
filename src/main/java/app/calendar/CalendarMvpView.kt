package app.calendar

import mvp.PageView

/**
 * The calendar page (CalendarActivity) that CalendarPresenter drives.
 */
interface CalendarMvpView : PageView
