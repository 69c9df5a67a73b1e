/*
 * Shows one day's timeline. onPageCreate renders once as a first load and then registers on the
 * default EventBus, so timeline, focus and pro-state events each trigger a refresh on the main
 * thread. Each render decides whether pro features and next-day navigation are enabled and wires
 * both buttons. It then formats a date tag, loads the day's entries from the shared Realm along
 * one of two paths chosen by useRealm, and passes everything to the activity. onPageDestroy ends
 * both the event subscription and the Realm.
 */
package app.timeline

import android.os.Bundle
import android.text.format.DateUtils
import mvp.BasePresenter
import mvp.PageView
import app.common.AppUtils
import app.data.DataManager
import app.event.TimelineChangedEvent
import app.focus.FocusCreatedEvent
import event.FocusUpdatedEvent
import app.log.DateUtils2
import app.pro.ProState
import app.pro.ProUpdateEvent
import com.solviria.offscreen.timeline.TimelineActivity
import io.realm.Realm
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimelinePresenter(
    var date: Date,
    val useRealm: Boolean
) : BasePresenter<PageView>() {

    /**
     * Opened when the presenter is constructed and shared by every updateView call until
     * onPageDestroy closes it.
     */
    val realm: Realm? = Realm.getDefaultInstance()

    override fun onPageCreate(bundle: Bundle?) {
        // Rendering before registering means the first render is always a first load, so typeInt
        // is 1 or 2 there.
        updateView(true)
        // The check keeps a repeated onPageCreate from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeLineUpdateEvent(event: TimelineChangedEvent) {
        updateView(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFocusEvent(event: FocusUpdatedEvent) {
        updateView(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun createNewFocusEvent(event: FocusCreatedEvent) {
        updateView(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(event: ProUpdateEvent) {
        updateView(false)
    }

    fun updateView(firstLoad: Boolean) {
        val isPro = ProState.isPro
        // Next-day navigation needs both pro and a past day; a non-pro user, or a pro user viewing
        // today, gets a disabled button with no listener.
        val canGoNext = isPro && !DateUtils.isToday(date.time)
        // 0 on a refresh; on the first load 2 for today and 1 for a past day
        val typeInt = when {
            !firstLoad -> 0
            DateUtils.isToday(date.time) -> 2
            else -> 1
        }

        // The view must be a TimelineActivity, or this cast throws.
        val activity = getMvpView() as TimelineActivity
        activity.binding.nextDayButton.isEnabled = canGoNext
        // Passing null clears a listener left by an earlier render, since updateView runs again on
        // every event.
        activity.binding.nextDayButton.setOnClickListener(
            if (canGoNext) TimelineActionListener(activity, 5) else null
        )
        val proActivity = getMvpView() as TimelineActivity
        proActivity.binding.proButton.isEnabled = isPro
        proActivity.binding.proButton.setOnClickListener(
            if (isPro) TimelineActionListener(proActivity, 4) else null
        )

        val tag = DateUtils2.formatDate(date, false)
        val itemList = if (useRealm) {
            AppUtils.getFocusEntries(date, realm!!)
        } else {
            // A null result returns early, so the button state above is already updated while the
            // list keeps its previous contents.
            DataManager.instance.calculateDaySessionDurationTimeRecords(date, realm!!, true) ?: return
        }

        (getMvpView() as TimelineActivity).updateView(isPro, typeInt, tag, itemList)
    }

    /**
     * Unregistering first stops any later event refresh from reaching the closed Realm.
     */
    override fun onPageDestroy() {
        EventBus.getDefault().unregister(this)
        realm?.close()
    }
}
