/*
 * Acts as a one-argument function over a date, reading from a Realm the caller supplies. Modes 0
 * and 1 run the same lookup of the Daily stored under noonOf(date). Every other mode sums the
 * progress of the day's successful focuses.
 */
package app.focus

import app.log.DateUtils2
import app.summary.PickupRecord
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

/**
 * mode 为 0 或 1 时查询给定日期的 Daily，不存在时新建一个；
 * 其他 mode 时累加当天成功的 Focus 进度，换算为毫秒后返回。
 */
class ReadTaskLambda(
    @JvmField val realm: Realm,
    @JvmField val mode: Int,
) : Lambda<Any>(1), (Date) -> Any {

    override fun invoke(date: Date): Any {
        when (mode) {
            0 -> {
                val midnight = DateUtils2.TIME_12H_FORMAT
                val dailyDate = DateUtils2.noonOf(date)

                val query = realm.where(Daily::class.java)
                query.equalTo("date", dailyDate)
                // The lookup key is noonOf(date), but a fallback Daily is not saved and keeps the
                // date exactly as it was passed.
                val daily = query.findFirst() ?: Daily().run { this.date = date; this }
                return daily
            }
            1 -> {
                val midnight = DateUtils2.TIME_12H_FORMAT
                val dailyDate = DateUtils2.noonOf(date)
                val query = realm.where(Daily::class.java)
                query.equalTo("date", dailyDate)
                val daily = query.findFirst() ?: Daily().run { this.date = date; this }
                return daily
            }
            else -> {
                val unit = TimeUnit.SECONDS
                val focusList = FocusQueries.findFocusesByDate(date, null, realm)
                val successList = focusList.filter { it.isSuccess }
                var progress = 0.0
                for (focus in successList) {
                    progress += focus.progress
                }
                // Progress is summed as a double, cut to whole seconds and then turned into
                // milliseconds: 90.7 + 30.0 = 120.7 gives 120 s, which is 120000 ms.
                val toMillis = unit.toMillis(progress.toLong())
                return PickupRecord(toMillis, date)
            }
        }
    }
}
