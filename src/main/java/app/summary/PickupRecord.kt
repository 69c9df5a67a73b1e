package app.summary

import java.util.Date

/**
 * One day's total of successful focus time (ReadTaskLambda mode 2), which the focus calendar shows
 * in place of screen time.
 */
class PickupRecord(val pickupDuration: Long, val date: Date)
