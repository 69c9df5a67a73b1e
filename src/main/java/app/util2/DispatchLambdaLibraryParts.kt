package app.util2

// The modes of DispatchLambda that no caller in the app creates: a coroutine semaphore's permit
// release and DataStore's file-store cleanup (library internals), navigation's deep-link argument
// check and dialog back-stack callback (library internals), and the tag editor's emoji pick, the
// report refresh and the limit/always-allowed copy, whose targets no longer exist under these
// names. They stand apart here, left out of the build (left-out.txt, README); DispatchLambda keeps
// the modes the app creates.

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

class DispatchLambdaLibraryParts(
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
            else -> {
                val entry = value as BackStackEntry
                return EntryCallback(1, target as DialogHost, entry)
            }
        }
        return null
    }
}
