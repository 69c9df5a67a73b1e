/*
 * Builds the focus page's list for one selected day: a timeline header made from the day's last
 * two focus entries, followed by one row per tag showing that tag's total focus time on that day.
 * The presenter keeps one Realm instance and a current date for its whole life, and every rebuild
 * reads both. It registers with EventBus when the page is created. Focus, tag, calendar-date and
 * re-enter events all lead back to refreshFocusList, which ends by refreshing the date header.
 * onPageDestroy unregisters from the bus and then closes the Realm.
 */
package focus

import mvp.BasePresenter
import app.core.ReenterAppEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.animation.OvershootInterpolator
import app.calendar.SelectCalendarDateEvent
import app.common.AppUtils
import app.core.PageManager
import app.core.ResourceUtils
import app.focus.AppRealmHelper
import app.focus.FocusQueries
import app.home.VisibilityAnimatorListener
import app.log.DateUtils2
import res.R
import event.FocusSavedEvent
import event.FocusUpdatedEvent
import event.TagDeletedEvent
import event.TagUpdateEvent
import navigation.FocusDetailNavigator
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.ThreadMode

class FocusPresenter : BasePresenter<FocusFragment>() {

    /**
     * Opened once per presenter and closed in onPageDestroy; TagSwipeCallback also writes tag sort
     * values inside a transaction on this same instance.
     */
    val realm = Realm.getDefaultInstance()
    /**
     * The day whose data is shown. It starts at the current time and changes only in
     * selectCalendarDateEvent.
     */
    var date = Date()

    private fun refreshFocusList() {
        val entries = AppUtils.getFocusEntries(date, realm)
        val size = entries.size
        // getOrNull keeps short lists safe: with one entry, currentEntry is that entry and
        // previousEntry is null; with no entries, both are null.
        val currentEntry = entries.getOrNull(size - 1)
        val previousEntry = entries.getOrNull(size - 2)
        val headerItem = FocusTimeLineItem(currentEntry, previousEntry)

        val result: MutableList<TagItem> = ArrayList()
        for (tag in AppRealmHelper.queryTags(realm, true, true)) {
            val appIds = listOf(tag.id)
            val focuses = FocusQueries.findFocusesByDate(date, appIds, realm)
            // Sums progressMillis over this one tag's focuses on the selected date.
            var spend = 0L
            for (focus in focuses) {
                spend += focus.progressMillis
            }
            // Totals under one second, zero included, show the no-data hint instead of a duration;
            // for example 800 ms shows the hint, while 1500 ms is formatted.
            val label = if (spend < TimeUnit.SECONDS.toMillis(1)) {
                ResourceUtils.getString2(R.string.no_data_hint)
            } else {
                DateUtils2.formatDuration(spend, allCaps = true)
            }
            result.add(TagItem(tag, label))
        }

        // The header always sits at position 0, with the tags after it in query order;
        // TagSwipeCallback swaps entries in this list and numbers only the TagItems when saving
        // sort order.
        val items: MutableList<Any> = ArrayList()
        items.add(headerItem)
        items.addAll(result)

        // The cast requires that the list view's adapter is already a TagListAdapter before the
        // first refresh.
        val adapter = mvpView.binding.listView.adapter as TagListAdapter
        adapter.replaceData(items)
        updateDateView()
    }

    private fun updateDateView() {
        val isToday = DateUtils.isToday(date.time)
        // The !! throws if PageManager has no top page when this runs.
        val timelineShowing = FocusDetailNavigator.isDetailShowing(PageManager.getTopPage()!!)

        val text = if (isToday) {
            ResourceUtils.getString2(R.string.today)
        } else {
            DateUtils2.formatDate(date, false)
        }

        // The subtitle replaces the time text only while the focus detail page is not the top
        // page.
        val timelineExpanded = !timelineShowing

        mvpView.run {
            binding.arrowView.visibility = View.VISIBLE
            binding.iconView.visibility = if (isToday) View.GONE else View.VISIBLE
            binding.timeView.text = text

            val backTodayView = binding.fragmentFocusBackToday
            if (isToday) {
                // This check means the hide animation starts only when the view is not already
                // gone, so repeated refreshes on today do not replay it.
                if (backTodayView.visibility != View.GONE) {
                    val animator = ObjectAnimator.ofFloat(
                        backTodayView,
                        "translationY",
                        0f,
                        ResourceUtils.getDimensionPixelSize2(R.dimen.home_back_today_translation_y).toFloat()
                    )
                    animator.addListener(VisibilityAnimatorListener(backTodayView, 0))
                    animator.duration = 300
                    animator.start()
                }
            } else { // show
                // Likewise, the slide-in with overshoot runs only when the view is not already
                // visible.
                if (backTodayView.visibility != View.VISIBLE) {
                    val animator = ObjectAnimator.ofFloat(
                        backTodayView,
                        "translationY",
                        ResourceUtils.getDimensionPixelSize2(R.dimen.home_back_today_translation_y).toFloat(),
                        0f
                    )
                    animator.addListener(VisibilityAnimatorListener(backTodayView, 1))
                    animator.interpolator = OvershootInterpolator()
                    animator.duration = 400
                    animator.start()
                }
            }

            binding.subtitleView.run {
                if (timelineExpanded) {
                    binding.timeView.visibility = View.GONE
                    visibility = View.VISIBLE
                } else {
                    binding.timeView.visibility = View.VISIBLE
                    visibility = View.GONE
                }
            }
        }
    }

    /** The timeline row opens the day's focus timeline. */
    fun onTagClick(item: Any) {
        if (item is FocusTimeLineItem) {
            app.util4.AppUtils.openTimeline(true, date, mvpView.requireActivity())
        }
    }

    /**
     * Guarding with isRegistered avoids registering twice, which EventBus rejects with an
     * exception.
     */
    override fun onPageCreate(data: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPageResume() {
        super.onPageResume()
        updateDateView()
    }

    /**
     * Unregistering first stops event handlers from calling refreshFocusList on the Realm after it
     * is closed.
     */
    override fun onPageDestroy() {
        EventBus.getDefault().unregister(this)
        realm.close()
    }

    /**
     * The first list build waits until the view is attached, because refreshFocusList reads
     * mvpView.binding.
     */
    override fun onViewAttached() {
        refreshFocusList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFocusEvent(event: FocusUpdatedEvent) {
        refreshFocusList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun createNewFocusEvent(event: FocusSavedEvent) {
        refreshFocusList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tagUpdateEvent(event: TagUpdateEvent) {
        refreshFocusList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tagDeleteEvent(event: TagDeletedEvent) {
        refreshFocusList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectCalendarDateEvent(event: SelectCalendarDateEvent) {
        // Only events flagged for the focus page are handled. A null date keeps the current date
        // but still refreshes the list.
        if (event.isFocus) {
            if (event.date != null) {
                date = event.date!!
            }
            refreshFocusList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReenterAppEvent) {
        // Re-entering the app resets the page to today through the same path as a calendar pick.
        this.selectCalendarDateEvent(SelectCalendarDateEvent(Date(), true))
    }
}
