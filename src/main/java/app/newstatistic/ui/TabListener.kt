package app.newstatistic.ui

/**
 * Told by the statistic page's TextSegmentTabLayout when a tab is selected; the layout switches
 * the activity's presenter to the tab's statistic type.
 */
open class TabListener(val activity: NewStatisticActivity)

/** The statistic page's time-range tab listener. */
class TimeTabChangedListener(activity: NewStatisticActivity) : TabListener(activity)
