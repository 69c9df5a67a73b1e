/*
 * Adapts a Daily to its pickupDuration as a (Daily) -> Any? function.
 */
package app.focus

import com.solviria.offscreen.data.db.module.Daily

object PickupDurationMapper : (Daily) -> Any? {
    override fun invoke(daily: Daily) = daily.pickupDuration
}
