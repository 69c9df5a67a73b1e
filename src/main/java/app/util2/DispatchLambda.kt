/*
 * A single one-argument callback type whose mode picks the action, and that mode decides what type
 * target is cast to. Handled modes perform a side effect and return Unit: forwarding to another
 * function, stopping a service, starting a poll, filling the emoji list, passing a user on, or
 * recording a screen-time pause. Any other mode returns null and does nothing.
 */
package app.util2

import androidx.recyclerview.widget.RecyclerView
import app.data.DataManager
import app.log.Logger
import app.network2.AuthRepository
import app.settings.AppSettings
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity
import app.adapter.DataListAdapter
import app.res2.ResourceIds
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiPresenter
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
     * The side-effect modes return Unit; the modes no caller creates stand in
     * DispatchLambdaLibraryParts.kt and give null here.
     */
    override fun invoke(value: Any?): Any? {
        // The target must have the type each branch casts to; a mismatched mode and target throws
        // ClassCastException.
        when (mode) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as Function2<Any?, Any?, Any?>?
                callback?.invoke(value, null)
                // A null target skips the call but still returns Unit.
                return Unit
            }
            2 -> {
                val booleanValue = value as Boolean
                val service = target as OffScreenService
                // The flag is stored before stopSelf, so it is already set when the stop request
                // is handled.
                service.stopRequested = booleanValue
                service.stopSelf()
                return Unit
            }
            3 -> {
                Logger.log("DataManager", "startPoll")
                // Statistic mode 2 sends message 0 and mode 1 sends message 1. Any other value, or
                // a null handler, sends nothing.
                val pollMode = AppSettings.statisticMode()
                val dataManager = target as DataManager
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
                // Keys come in HashMap order, not sorted. For example {"A": [x, y], "B": null}
                // gives A, x, y, B, although A and B may swap.
                for (key in map.keys) {
                    list.add(key)
                    val entries = map[key]
                    if (entries != null) {
                        list.addAll(entries)
                    }
                }
                val adapter = (view.findViewById<RecyclerView>(ResourceIds.choose_emoji_recycler_view) as RecyclerView).adapter
                (adapter as DataListAdapter).replaceData(list.filterNotNull())
                return Unit
            }
            10 -> {
                (target as AuthRepository).onUser(value)
                return Unit
            }
            12 -> {
                // The value must be a Number; it is saved as the pause length in milliseconds.
                val longValue = (value as Number).toLong()
                val preferences = AppSettings
                // The pause start is set to now before the length is written. apply() saves
                // asynchronously, and the button is then refreshed from these values.
                preferences.screenTimePauseDate = Date()
                preferences.prefs.edit().putLong("screenTimePauseMillis", longValue).apply()
                (target as ScreenTimeChallengeActivity).updatePauseButton()
                return Unit
            }
            else -> return null // the other modes stand in DispatchLambdaLibraryParts.kt
        }
    }
}
