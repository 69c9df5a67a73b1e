package app.timeline

import mvp.PageView

/**
 * The timeline page (TimelineActivity) that TimelinePresenter drives.
 */
interface TimelineView : PageView
