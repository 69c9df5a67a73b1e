/*
 * Drives the focusing screen: it starts a session in FocusingManager from the launch bundle or
 * saved state, then pushes the timer, tag, mode, pause and white-noise state into IFocusingView.
 * Clicks either call FocusingManager directly (pause, resume, stop) or open dialogs and pages on
 * the top page. Dialog results and timer ticks come back as EventBus events on the main thread,
 * and each handler calls the matching refresh method. onPageCreate sets up the manager and
 * registers the subscriber; onPageDestroy unregisters it and closes the Realm instance that the
 * tag and white-list dialogs use.
 */
package com.solviria.offscreen.focus.focusing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import app.common.AppUtils
import app.pro.ProState
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.setting.FocusSettingActivity
import app.purchase.ProLauncher
import com.solviria.offscreen.view.dialog.BottomListDialog.Companion.SerializableApplicationInfo
import app.core.PageManager
import app.core.ResourceUtils
import app.dialog.ApplicationItem
import app.dialog.BottomListDialogFragment
import event.FocusModeUpdateEvent
import event.PauseCountEvent
import event.SingleSelectTagEvent
import event.TagUpdateEvent
import event.WhiteNoiseUpdateEvent
import app.compat2.CompatHelper
import io.realm.Realm
import mode.FocusModeList
import mvp.BasePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.res2.DimenIds
import app.res2.StringResources
import app.data.Clock
import app.focus.timer.BreakTimeUpdateEvent
import app.focus.timer.FocusPauseTimeEvent
import timer.FocusingTimeUpdateEvent
import app.focus.timer.FocusingTimerUpdateEvent
import app.focus.timer.PauseFinishEvent
import app.log.DateUtils2
import app.log.JsonUtils
import app.log.Logger
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

class FocusingPresenter(private val bundle: Bundle?) : BasePresenter<IFocusingView>() {

    companion object {
        private const val TAG = "FocusingPresenter"
    }

    /**
     * Opened when the presenter is built and closed in onPageDestroy; the tag dialog and the
     * white-list checker are handed this same instance.
     */
    private val realm = Realm.getDefaultInstance()

    /**
     * The manager is updated first and the title is then read back from it, so the view shows the
     * title the manager derives for the new tag.
     */
    private fun changeTag(tag: Tag) {
        FocusingManager.instance.changeTag(tag)
        refreshTagTitle()
    }

    /**
     * Matches the stored mode string against each mode's toString; an unknown or stale stored
     * value falls back to the default mode.
     */
    private fun refreshFocusMode() {
        mvpView.setFocusMode(FocusModeList.items.firstOrNull { it.toString() == Clock.focusMode }
            ?: FocusModeList.defaultMode)
    }

    /**
     * Normal mode has no pause limit, so no count is shown and the stop button is hidden.
     */
    private fun refreshLeftPauseCount() {
        if (Clock.focusMode == "normal") {
            mvpView.setLeftPauseCount("")
            mvpView.showPauseStop(false)
        } else {
            val pauseCount = Clock.prefs.getInt("pauseCount", 2)
            val usePauseCount = FocusingManager.instance.focusingData?.pauseCount ?: 0
            // With the default of 2 allowed and 1 used this gives "1X" and keeps pause; with 2 or
            // more used it clamps to 0, the text is empty and stop is shown instead.
            val leftPauseCount = (pauseCount - usePauseCount).coerceAtLeast(0)
            mvpView.setLeftPauseCount(if (leftPauseCount == 0) "" else "${leftPauseCount}X")
            mvpView.showPauseStop(leftPauseCount == 0)
        }
    }

    private fun refreshTagTitle() {
        mvpView.setTagTitle(FocusingManager.instance.tagTitle)
    }

    /**
     * Only one timer kind is reflected, checked in the order countdown, add-time, pomodoro; when
     * none is set the view is left unchanged, and a missing session shows 0 ms.
     */
    private fun refreshTimeData() {
        val timerEvent = FocusingManager.instance.timerEvent
        if (timerEvent.countdownTimer != null) {
            mvpView.setCountdownTime(FocusingManager.instance.focusingData?.focusTimeMillis ?: 0L)
        } else if (timerEvent.addTimeTimer) {
            mvpView.setAddTimerTime(FocusingManager.instance.focusingData?.focusTimeMillis ?: 0L)
        } else if (timerEvent.pomodoroTimer != null) {
            val focusingData = FocusingManager.instance.focusingData
            if (focusingData != null) {
                mvpView.setPomodoroFocusingData(focusingData)
            }
        }
    }

    private fun refreshWhiteNoiseResId() {
        val playingType = Clock.whiteNoise
        mvpView.setShowWhiteNoisePlaying(playingType != "off")
    }

    /**
     * Unlike refreshTimeData, this switches the view to the layout of the current timer kind, so
     * it must run first whenever the kind may have changed.
     */
    private fun resetTimer() {
        val timerEvent = FocusingManager.instance.timerEvent
        if (timerEvent.countdownTimer != null) {
            mvpView.setCountdownTimer(timerEvent.countdownTimer)
        } else if (timerEvent.addTimeTimer) {
            mvpView.showAddTimer()
        } else if (timerEvent.pomodoroTimer != null) {
            val focusingData = FocusingManager.instance.focusingData
            if (focusingData != null) {
                mvpView.setPomodoroFocusingData(focusingData)
            }
        }
    }

    fun clickClock() {
        PageManager.getTopPage()?.let { top ->
            FocusingClockActivity.launch(top)
        }
    }

    fun clickMode() {
        PageManager.getTopPage()?.let { top ->
            val fm = top.supportFragmentManager
            BottomListDialogFragment.FACTORY.showFocusModeDialog(fm, TAG)
        }
    }

    /**
     * Pausing is a pro feature, and non-pro users are sent to the purchase page instead. The pause
     * layout is shown only when the manager reports that the pause was accepted.
     */
    fun clickPause() {
        if(!ProState.isPro) {
            ProLauncher.start(PageManager.getTopPage()!!)
            return
        }
        if (FocusingManager.instance.pause()) {
            refreshLeftPauseCount()
            mvpView.showPauseLayout()
        }
    }

    fun clickResume() {
        FocusingManager.instance.resume(false)
        mvpView.showPlayLayout()
    }

    fun clickSetting() {
        PageManager.getTopPage()?.let { top ->
            val timerEvent = FocusingManager.instance.timerEvent
            val intent = Intent(top, FocusSettingActivity::class.java)
            intent.putExtra("timerEvent", timerEvent)
            top.startActivity(intent)
        }
    }

    fun clickTagTitle() {
        PageManager.getTopPage()?.let { top ->
            val fm = top.supportFragmentManager
            val tag = FocusingManager.instance.tag
            // TAG is passed so that the resulting SingleSelectTagEvent can be matched in
            // singleSelectTagEvent.
            BottomListDialogFragment.FACTORY.showFocusTagDialog(fm, tag, TAG, true, realm)
        }
    }

    fun clickWhiteList() {
        PageManager.getTopPage()?.let { top ->
            val fm = top.supportFragmentManager
            if(!ProState.isPro) {
                PageManager.getTopPage()?.let { ProLauncher.start(it) }
                return
            }
            // Recent usage covers the last 24 hours.
            val start = Date(
                System.currentTimeMillis()
                        - TimeUnit.DAYS.toMillis(1)
            )
            val appUsageList = realm.where(AppUsage::class.java).greaterThanOrEqualTo("start", start).findAll().toList()
            // Newest first with duplicates removed, so a package's index in this list is its
            // recency rank.
            val recentAppList = appUsageList.sortedByDescending { it.start }.map { it.packageName }.distinct()
            // The screen height is cached in Logger; a negative value means it has not been
            // measured yet, so it is measured once from the real display metrics.
            if (Logger.screenHeight < 0) {
                val outMetrics = DisplayMetrics()
                val windowManager =
                    PageManager
                        .application
                        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getRealMetrics(outMetrics)
                Logger.screenHeight = outMetrics.heightPixels
            }
            // The list may fill 70% of the screen; for example, a height of 2000 px with 100 px
            // items allows 14 items.
            val maxItemCount = ((Logger.screenHeight * 0.7) / ResourceUtils.getDimensionPixelSize2(DimenIds.bottom_list_dialog_item_height)).toInt()
            val whiteList = realm.where(App::class.java).equalTo("focusWhiteList", true).findAll()
            val title = ResourceUtils.getString2(StringResources.focusing_choose_white_list_app_title)
            val allItems = AppUtils.getLaunchableApps(true)
                .map { appInfo ->
                    val serializable = SerializableApplicationInfo(appInfo)
                    val isChecked = whiteList.any { appInfo.packageName == it.packageName }
                    ApplicationItem(serializable, isChecked, false)
                }.sortedWith(Comparator { first, second ->
                    // 白名单应用在前，其次按近期使用顺序，其余在后
                    val ranks = listOf(first, second).map { appItem ->
                        val packageName = appItem.applicationInfo.packageName
                        val usageIndex = recentAppList.indexOf(packageName)
                        // Whitelisted apps rank -1, recently used apps rank by recency (0, 1,
                        // ...), and all others rank MAX_VALUE. Because sortedWith is stable, apps
                        // with equal ranks keep the order returned by getLaunchableApps.
                        when {
                            whiteList.any { it.packageName == packageName } -> -1
                            usageIndex >= 0 -> usageIndex
                            else -> Int.MAX_VALUE
                        }
                    }
                    ranks[0].compareTo(ranks[1])
                })
            val data = BottomListDialogFragment.FACTORY.createListDialog(
                title, ArrayList(allItems), maxItemCount, recentAppList.isEmpty()
            ).apply { itemChecker = CompatHelper(realm) }
            data.show(fm, TAG)
        }
    }

    fun clickWhiteNoise() {
        PageManager.getTopPage()?.let { top ->
            val fm = top.supportFragmentManager
            BottomListDialogFragment.FACTORY.showWhiteNoiseDialog(top, fm, TAG)
        }
    }

    /**
     * The view is updated straight from the event before the manager switches modes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusModeUpdateEvent(event: FocusModeUpdateEvent) {
        mvpView.setFocusMode(event.type)
        FocusingManager.instance.changeFocusMode(event.type)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusPauseCountUpdateEvent(e: PauseCountEvent) {
        refreshLeftPauseCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingBreakTimeUpdateEvent(e: BreakTimeUpdateEvent) {
        refreshTimeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingPauseFinishEvent(e: PauseFinishEvent) {
        mvpView.showPlayLayout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingPauseTimeUpdateEvent(e: FocusPauseTimeEvent) {
        val left = if (Clock.focusMode == "normal") {
            ""
        } else {
            // The remaining pause time is the allowed duration minus the elapsed time, clamped at
            // zero. For example, 300000 − 120000 gives 180000 ms, which is then formatted in
            // detail.
            val leftMillis = (Clock.pauseDuration - FocusingManager.instance
                .pauseTimeMillis).coerceAtLeast(0L)
            DateUtils2.formatDuration(leftMillis, detailed = true)
        }
        mvpView.setLeftPauseMillis(left)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingTimeUpdateEvent(e: FocusingTimeUpdateEvent) {
        refreshTimeData()
    }

    /**
     * The manager takes the new timer event first, so resetTimer and refreshTimeData both read the
     * new kind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingTimerEvent(e: FocusingTimerUpdateEvent) {
        FocusingManager.instance.changeTimerEvent(e.timerEvent)
        resetTimer()
        refreshTimeData()
    }

    /**
     * A long press and a plain stop differ only in the flag passed to FocusingManager.stop.
     */
    fun onLongStopClick() {
        FocusingManager.instance.stop(true)
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        val manager = FocusingManager.instance
        // A missing bundle or key gives an empty tag id.
        val tagId = bundle?.getString("tagId", "") ?: ""
        val timerEvent = bundle?.getParcelable<TimerEvent?>("timerEvent")
        // 优先从 savedInstanceState 恢复 FocusingData，否则使用 bundle 中的数据
        val focusingData = FocusingData.createFromJson(
            (savedInstanceState ?: bundle)?.getString("focusingDataJson")
        )
        manager.setup(tagId, timerEvent, focusingData, realm)
        FocusingManager.instance.startFocus()
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)){ EventBus.getDefault().register(this) }
    }

    /**
     * Realm is closed last, after the manager that was set up with it has been destroyed.
     */
    override fun onPageDestroy() {
        FocusingManager.instance.destroy()
        EventBus.getDefault().unregister(this)
        realm.close()
    }

    override fun onPageSaveInstanceState(outState: Bundle) {
        super.onPageSaveInstanceState(outState)
        val focusingData = FocusingManager.instance.focusingData
        if (focusingData != null) {
            // This is saved under the same key that onPageCreate reads, so a recreated page
            // restores the session; nothing is saved when no session exists.
            outState.putString("focusingDataJson", JsonUtils.toJson2(focusingData))
        }
    }

    fun onStopClick() {
        FocusingManager.instance.stop(false)
    }

    override fun onViewAttached() {
        // resetTimer runs before refreshTimeData so the layout is chosen before its values are
        // filled in.
        mvpView.showPlayLayout()
        refreshFocusMode()
        refreshTagTitle()
        resetTimer()
        refreshTimeData()
        refreshWhiteNoiseResId()
        refreshLeftPauseCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun singleSelectTagEvent(event: SingleSelectTagEvent) {
        // Only selections from the dialog opened with this presenter's TAG are applied; selections
        // made on other screens are ignored.
        if (event.fragmentTag == TAG) {
            changeTag(event.tag)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tagUpdateEvent(event: TagUpdateEvent) {
        // Only a newly created tag switches the running session's tag.
        if (event.isNewTag) { changeTag(event.tag) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun whiteNoiseUpdateEvent(e: WhiteNoiseUpdateEvent) {
        refreshWhiteNoiseResId()
    }
}
