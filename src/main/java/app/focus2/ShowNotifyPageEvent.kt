package app.focus2

/**
 * Asks CoverOverlayController to show the cover of [type] (focus states 0-7, screen-time limit 8,
 * app limit 9, night owl 11 and 12); type 10 closes the cover.
 */
class ShowNotifyPageEvent(val type: Int)
