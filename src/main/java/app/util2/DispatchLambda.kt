package app.util2

import androidx.recyclerview.widget.RecyclerView
import app.data.DataManager
import app.limit.SetAlwaysAllowedAction
import app.limit.SetLimitAction
import app.log.Logger
import app.network2.AuthRepository
import app.nav.BackStackEntry
import app.nav.DialogHost
import app.nav.LinkPattern
import app.settings.AppSettings
import app.report.ReportPage
import app.report.ReportPresenter
import app.snapshot.Snapshots
import app.store.FailedState
import app.store.FileStore
import app.ui.EntryCallback
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiAdapter
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiPresenter
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.setting.ScreenTimeChallengeActivity
import com.solviria.offscreen.utils.model.Emoji
import java.util.Date
import kotlin.jvm.internal.Lambda

/**
 * Shared one-argument callback; [mode] selects the action run against [target].
 */
class DispatchLambda(
    val target: Any?,
    val mode: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Modes above 12 fall to the last branch. Mode 11 returns a Boolean and the other side-effect
     * modes return Unit.
     */
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                (target as Permits).release()
                return Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as Function2<Any?, Any?, Any?>?
                callback?.invoke(value, null)
                return Unit
            }
            2 -> {
                val booleanValue = value as Boolean
                val service = target as OffScreenService
                // The flag is set before stopSelf so it is in place when the service stops.
                service.stopRequested = booleanValue
                service.stopSelf()
                return Unit
            }
            3 -> {
                Logger.log("DataManager", "startPoll")
                val pollMode = AppSettings.statisticMode()
                val dataManager = target as DataManager
                // Poll mode 2 sends message 0 and mode 1 sends message 1. Any other mode, or a
                // null handler, sends nothing.
                if (pollMode == 2) {
                    dataManager.handler?.sendEmptyMessage(0)
                } else if (AppSettings.statisticMode() == 1) {
                    dataManager.handler?.sendEmptyMessage(1)
                }
                return Unit
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val map = value as HashMap<String, List<Any?>?>
                val view = (target as ChooseEmojiPresenter).getMvpView() as ChooseEmojiActivity
                // Each group key is followed by its entries
                val list = ArrayList<Any?>()
                // HashMap key order is unspecified, so group order can vary. For example, {"A":
                // [x, y]} becomes [A, x, y].
                for (key in map.keys) {
                    list.add(key)
                    val entries = map[key]
                    // A null entry list still leaves its key as a header with nothing after it.
                    if (entries != null) {
                        list.addAll(entries)
                    }
                }
                val adapter = (view.binding.emojiList as RecyclerView).adapter
                (adapter as ChooseEmojiAdapter).setData(list)
                return Unit
            }
            5 -> {
                val cause = value as Throwable?
                if (cause != null) {
                    (target as FileStore).state.update(FailedState(cause))
                }
                val store = target as FileStore
                // The active-file set is shared, so removal runs under the common lock.
                synchronized(FileStore.LOCK) {
                    FileStore.ACTIVE_FILES.remove(store.getFile().absolutePath)
                }
                return Unit
            }
            6 -> {
                val emoji = value as Emoji
                val activity = target as CreateTagActivity
                activity.selectedEmoji = emoji
                activity.refreshEmoji()
                return Unit
            }
            7 -> {
                val presenter = target as ReportPresenter
                val report = presenter.report
                if (report != null && presenter.isActive()) {
                    val view = presenter.getMvpView() as ReportPage
                    view.showReport(false, Snapshots.copy(report))
                }
                return Unit
            }
            8 -> {
                val app = value as App
                app.limit = (target as SetLimitAction).limit
                return Unit
            }
            9 -> {
                val app = value as App
                app.alwaysAllowed = (target as SetAlwaysAllowedAction).app.alwaysAllowed
                return Unit
            }
            10 -> {
                (target as AuthRepository).onUser(value)
                return Unit
            }
            11 -> {
                val key = value as String
                val link = target as LinkPattern
                val pathArgs = link.pathArgs
                val queryArgs = ArrayList<String>()
                for (param in link.queryParams.value.values) {
                    queryArgs.addAll(param.argNames)
                }
                // Returns true only when the key is not a path, query or fragment argument. For
                // example, key "page" against path [id] and query [q] gives true.
                return !(pathArgs + queryArgs + link.fragmentArgs.value).contains(key)
            }
            12 -> {
                val longValue = (value as Number).toLong()
                val preferences = AppSettings
                // The pause start and duration are saved before the views refresh. apply() writes
                // the duration asynchronously.
                preferences.screenTimePauseDate = Date()
                preferences.prefs.edit().putLong("screenTimePauseMillis", longValue).apply()
                (target as ScreenTimeChallengeActivity).updateViews()
                return Unit
            }
            else -> {
                val entry = value as BackStackEntry
                return EntryCallback(1, target as DialogHost, entry)
            }
        }
    }
}
