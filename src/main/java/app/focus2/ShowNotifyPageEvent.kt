package app.focus2

/**
 * Asks CoverOverlayController to show the cover of [type] (focus states 0-7, screen-time limit 8,
 * app limit 9, night owl 11 and 12); types 7 and 10 close the cover.
 */
class ShowNotifyPageEvent(val type: Int)
