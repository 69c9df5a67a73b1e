package app.home

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.calendar.SelectCalendarDateEvent
import app.event.DailyDbUpdatedEvent
import app.limit.ScreenLimitUpdateEvent
import app.log.DateUtils2
import app.offscreen.auth.ReportHelper
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.statistic.StatisticActivity
import io.realm.Realm
import mvp.BasePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Presenter of the Home tab; HomeFragment is its own view. Page 99999 of the day pager is today and
 * each lower page one day earlier. The today page is bound when the view is attached, refreshed
 * once a minute while the tab is shown, on every DailyDbUpdatedEvent and on a new daily limit; a data
 * update that comes while the tab is hidden waits in pendingRefresh until the tab shows again.
 */
class HomePresenter : BasePresenter<HomeFragment>() {

    val realm: Realm = Realm.getDefaultInstance()

    var timerSubscription: Timer? = null

    var pendingRefresh = false

    private val handler = Handler(Looper.getMainLooper())

    override fun onViewAttached() {
        EventBus.getDefault().register(this)
        refresh()
        startTimer()
    }

    override fun onPageDestroy() {
        timerSubscription?.cancel()
        EventBus.getDefault().unregister(this)
        realm.close()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDailyDbUpdated(event: DailyDbUpdatedEvent) {
        if (mvpView?.isHidden == true) pendingRefresh = true else refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenLimitUpdate(event: ScreenLimitUpdateEvent) {
        refresh()
    }

    /** A day picked in the calendar opened from Home (not from Focus) opens that day's page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCalendarDate(event: SelectCalendarDateEvent) {
        val date = event.date
        if (!event.isFocus && date != null) {
            mvpView?.apply { binding.pager.setCurrentItem(99999 - DateUtils2.daysBetween(date, Date()), false) }
        }
    }

    fun startTimer() {
        timerSubscription?.cancel()
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post { refresh() }
            }
        }, TimeUnit.MINUTES.toMillis(1), TimeUnit.MINUTES.toMillis(1))
        timerSubscription = timer
    }

    fun refresh() {
        mvpView?.refreshIfCurrent(false, getReportAt(99999))
    }

    /**
     * The day of a pager page: 99999 is today, 99998 yesterday, and so on. Non-pro users keep their
     * real pickup counters and get the sample values of simulatedReport for the detailed tiles.
     */
    fun getReportAt(position: Int): HomeDailyData {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, position - 99999)
        return ReportHelper.fillPickupStats(ReportHelper.getDailyReport(calendar.time, realm))
    }

    fun openStatistic(type: Int) {
        val activity = mvpView?.activity ?: return
        val intent = Intent(activity, StatisticActivity::class.java)
        intent.putExtra("type", type)
        activity.startActivity(intent)
    }

    companion object {
        /**
         * Sample values of the detailed tiles for users without pro; the times of day are offsets
         * from midnight.
         */
        @JvmField
        val simulatedReport = DailyReport(
            Date(),
            TimeUnit.MINUTES.toMillis(196),
            48,
            TimeUnit.MINUTES.toMillis(4),
            TimeUnit.MINUTES.toMillis(142),
            TimeUnit.MINUTES.toMillis(47),
            TimeUnit.MINUTES.toMillis(23 * 60 + 20),
            TimeUnit.MINUTES.toMillis(7 * 60 + 5),
            TimeUnit.MINUTES.toMillis(7 * 60 + 45)
        )
    }
}
