/*
 * Packs one of several deferred actions into a single no-argument function object, chosen by the
 * integer kind and run by invoke. Each constructor fixes kind and fills the two untyped slots,
 * primary and secondary. invoke casts these slots back to the types its branch expects, so a slot
 * holding the wrong type throws ClassCastException only when the action runs. Kind 0 logs an
 * exception and kind 1 returns a preferences file under the app's files directory. Kind 2 forwards
 * a tag click, kind 3 prepares a navigation transition, and every other kind completes all running
 * transitions.
 */
package app.log

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavigatorState
import kotlinx.coroutines.flow.StateFlow
import android.content.Context
import android.util.Log
import focus.TagListAdapter
import focus.TagViewHolder
import logging.LogBuilder
import java.io.File

class DispatchLambda : () -> Any? {
    /**
     * The meaning of primary and secondary depends on kind, as set by the matching constructor.
     */
    val primary: Any?
    val secondary: Any?
    val kind: Int

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(value: Exception) {
        kind = 0
        primary = "MyResources"
        secondary = value
    }

    /**
     * Kind 3 keeps the NavigatorState in primary and the entry to prepare in secondary.
     */
    constructor(primary: NavigatorState, action: NavBackStackEntry, secondary: Boolean) {
        kind = 3
        this.primary = primary
        this.secondary = action
    }

    /**
     * Kind 4 stores the state in primary and the fragment in secondary; the fragment is used only
     * as text in the verbose log message.
     */
    constructor(fragment: Fragment, entry: NavBackStackEntry, state: NavigatorState) {
        kind = 4
        this.primary = state
        this.secondary = fragment
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val builder = LogBuilder()
                builder.tag = primary as String
                builder.showThreadInfo = true
                builder.methodCount = 2
                builder.printStack = true
                builder.printThrowable(secondary as Throwable)
                return Unit
            }
            1 -> {
                // Builds filesDir/datastore/<secondary>.preferences_pb; with "settings" that is
                // files/datastore/settings.preferences_pb.
                return File(
                    (primary as Context).applicationContext.filesDir,
                    "datastore/${secondary}.preferences_pb"
                )
            }
            2 -> {
                (primary as TagListAdapter).onTagClicked(
                    (secondary as TagViewHolder).tagItem, true
                )
                return Unit
            }
            3 -> {
                (primary as NavigatorState).prepareForTransition(secondary as NavBackStackEntry)
                return Unit
            }
            else -> {
                // Any kind outside 0 to 3 lands here, and each entry in the state's current set of
                // running transitions is marked complete.
                val primary = primary as NavigatorState
                (primary.transitionsInProgress as StateFlow<Set<NavBackStackEntry>>).value.forEach { entry ->
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry $entry due to fragment " + "$secondary viewmodel being cleared"
                        )
                    }
                    primary.markTransitionComplete(entry)
                }
                return Unit
            }
        }
    }
}
