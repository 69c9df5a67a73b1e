/*
 * Packs five callbacks into one function class chosen by an integer code. Code 0 fetches the
 * newest non-deleted SessionDraft from the Realm passed in. Code 1 checks a pickup count against
 * the stored night-owl value. Code 2 fetches today's Daily row. Every other code reads
 * pickupDuration from a Daily argument. Each caller must pass the argument type that its code
 * casts to.
 */
package app.alarm

import app.focus2.ShowNotifyPageEvent
import app.log.DateUtils2
import app.log.Logger
import app.session.SessionDraft
import app.settings.AppSettings
import org.greenrobot.eventbus.EventBus
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import io.realm.Sort
import java.util.Date

class DailyQueryFunctions(private val type: Int) : (Any) -> Any? {

    override fun invoke(any: Any): Any? {
        when (type) {
            0 -> {
                val realm = any as Realm
                return realm.where(SessionDraft::class.java).run {
                    equalTo("isDeleted", false)
                    sort("start", Sort.DESCENDING)
                    findFirst()
                }
            }

            1 -> {
                val pickups = (any as Number).toInt()
                // Posts page event 12 only when the count is non-zero and differs from the stored
                // one: with 5 stored, a count of 7 posts, and 0 or 5 do not.
                if (AppSettings.prefs.getInt("todayPickupTimeForNightOwl", 0) != pickups && pickups != 0) {
                    Logger.log("PushHelper", "NightOwlCover Pickups")
                    EventBus.getDefault().post(ShowNotifyPageEvent(12))
                }
                return Unit
            }

            2 -> {
                val realm = any as Realm
                // The query matches the date field against noon of today, not the current time.
                val date = DateUtils2.noonOf(Date())
                return realm.where(Daily::class.java).run {
                    equalTo("date", date)
                    findFirst()
                }
            }
        }

        // Codes 3 and 4 both end here, so both of those companion instances behave the same.
        return (any as Daily).pickupDuration

    }

    companion object {
        val firstSessionQuery = DailyQueryFunctions(0)
        val nightOwlPickupHandler = DailyQueryFunctions(1)
        val todayDailyQuery = DailyQueryFunctions(2)
        val dailyPickupMapper = DailyQueryFunctions(3)
        val dailyPickupDurationFallback = DailyQueryFunctions(4)
    }
}
