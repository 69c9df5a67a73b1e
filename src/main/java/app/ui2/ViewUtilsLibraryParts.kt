/*
 * Standalone helpers that share no state. findNavController looks for a NavHostFragment along a
 * chain of fragments and, failing that, asks ViewNavigation for a controller from a view.
 * toMediaType splits a media type string with MediaType's two patterns into a lower-cased type and
 * a flat list of parameter names and values. dataStore wraps a name and an adapter in a
 * DataStoreHolder that comes with a coroutine scope of its own.
 */
package app.ui2

// The parts of ViewUtils' companion copied from library internals (navigation's
// findNavController over lost fragment members, okhttp's String.toMediaType parser, a DataStore
// factory): they reach classes the libraries keep private or that are not served, so they stand
// apart here, out of the build (left-out.txt, README).

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.coroutines.CoroutineScopes
import app.coroutines.Dispatchers
import app.coroutines.SupervisorJob
import app.compat.ViewCompat
import app.data.DataManager
import app.datastore.DataStoreHolder
import app.datastore.MigrationProducer
import app.dialog.DatePickerDialogFragment
import app.navigation.ViewNavigation
import app.network.MediaType
import app.offscreen.adapter.MultiTypeAdapter
import app.session.SessionRecord
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.statistic.SingleAldaTiaActivity
import io.realm.Realm
import java.lang.reflect.Field
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.regex.Matcher
import u0.s_2

object ViewUtilsLibraryParts {
        /**
         * 依次在该 Fragment 及其父级中查找 NavController，找不到时从其视图或对话框窗口中查找
         * @param fragment 要查找的 Fragment
         * @return NavController
         */
        @JvmStatic
        fun findNavController(fragment: Fragment): s_2 {
            // Each pass checks the fragment itself, then the x of its i(), and then moves on
            // through K. The first NavHostFragment met in that order supplies the controller, and
            // the loop ends when K is null.
            var findFragment: Fragment? = fragment
            while (findFragment != null) {
                if (findFragment is NavHostFragment) {
                    return findFragment.U()
                }
                val primaryNavigationFragment =
                    findFragment.i().x
                if (primaryNavigationFragment is NavHostFragment) {
                    return primaryNavigationFragment.U()
                }
                findFragment = findFragment.K
            }

            // Reached only when no fragment in the chain matched. The V_3 taken here belongs to
            // the starting fragment, not to the last fragment climbed.
            val view = fragment.V_3
            if (view != null) {
                return ViewNavigation.findController(view)
            }

            // Only a DialogFragment gets the window fallback. Any other fragment whose V_3 is null
            // goes straight to the exception.
            val fragmentParent = if (fragment is DialogFragment) {
                fragment
            } else {
                null
            }

            if (fragmentParent != null) {
                val parentDialog = fragmentParent.v0
                if (parentDialog != null) {
                    val parentWindow = parentDialog.window
                    if (parentWindow != null) {
                        return ViewNavigation.findController(parentWindow.decorView)
                    }
                }
            }

            throw IllegalStateException("Fragment $fragment does not have a NavController set")
        }

        /**
         * 将 String 解析为 [MediaType]，格式不正确时抛出 IllegalArgumentException
         */
        @JvmStatic
        public fun String.toMediaType(): MediaType {
            // lookingAt anchors the match at index 0 but, unlike matches, lets text follow it for
            // the parameter loop to read. group(1) is lower-cased with Locale.US so the result
            // does not depend on the device's locale.
            val typeSubtypeMatcher: Matcher = MediaType.TYPE_SUBTYPE.matcher(this)
            if (!typeSubtypeMatcher.lookingAt()) {
                throw IllegalArgumentException("No subtype found for: \"$this\"")
            }
            val type: String = typeSubtypeMatcher.group(1).lowercase(Locale.US)
            // The subtype is parsed but not kept
            val subtype: String = typeSubtypeMatcher.group(2).lowercase(Locale.US)

            val parameters = mutableListOf<String>()
            val parameterMatcher: Matcher = MediaType.PARAMETER.matcher(this)
            // s walks forward from the end of the type match. region limits the parameter matcher
            // to the rest of the string, and lookingAt needs a parameter to start exactly at s, so
            // any gap or stray text throws.
            var s = typeSubtypeMatcher.end()
            while (s < length) {
                parameterMatcher.region(s, length)

                if (!parameterMatcher.lookingAt()) {
                    throw IllegalArgumentException(
                        "Parameter is not formatted correctly: \"" + substring(s) + "\" for: \"" + this + "\""
                    )
                }
                val name: String? = parameterMatcher.group(1)
                // A match without group 1 adds nothing but is still consumed, so s keeps moving.
                if (name == null) {
                    s = parameterMatcher.end()
                    continue
                }

                val token = parameterMatcher.group(2)
                // Group 2 is used as it stands unless it is wrapped in single quotes with
                // something between them: 'abc' gives abc, while '' (length 2) stays ''. When
                // group 2 is null, group 3 is taken instead.
                val value = when {
                    token == null -> {
                        parameterMatcher.group(3)
                    }
                    token.startsWith("'") && token.endsWith("'") && token.length > 2 -> {
                        // Strip the single quotes.
                        token.substring(1, token.length - 1)
                    }
                    else -> {
                        token
                    }
                }

                // Names and values go in as alternating entries, name first, so entry 2k is a name
                // and entry 2k+1 is its value.
                parameters.add(name)
                parameters.add(value)
                s = parameterMatcher.end()
            }
            return MediaType(this, type, parameters.toTypedArray())
        }

        @JvmStatic
        public val <T : Any> r6.c_2<T>.qualifiedNameOf: String?
            get() = qualifiedName
        /**
         * 使用独立的协程作用域创建 DataStore
         */
        @JvmStatic
        public fun dataStore(name: String, adapter: MultiTypeAdapter?): DataStoreHolder {
            // A new scope is requested on every call and handed to the holder together with
            // MigrationProducer. Nothing here keeps a reference to the scope or cancels it.
            val scope = CoroutineScopes.create(SupervisorJob(null) + Dispatchers.Main)
            return DataStoreHolder(name, adapter, MigrationProducer, scope)
        }
}
