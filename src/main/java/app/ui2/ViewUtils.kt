/*
 * Declares abstract margin, offset, edge and gesture hooks for subclasses and implements alpha and
 * view-flag helpers that fall back when a platform call or field is missing. The helpers keep
 * their state in the companion, so a failure seen through one instance switches every instance to
 * the fallback for the rest of the process. The companion also carries static helpers that seed a
 * Realm session record, launch SingleAldaTiaActivity for one tag and build a
 * DatePickerDialogFragment with its arguments.
 */
package app.ui2

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.compat.ViewCompat
import app.data.DataManager
import app.dialog.DatePickerDialogFragment
import app.session.SessionRecord
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.statistic.SingleAldaTiaActivity
import io.realm.Realm
import java.lang.reflect.Field
import java.util.Date
import java.util.UUID

/**
 * Compatibility methods for [View] and related classes.
 */
abstract class ViewUtils {

    abstract fun getMarginStart(params: ViewGroup.MarginLayoutParams): Int

    abstract fun calculateFraction(value: Int): Float

    abstract fun getMinOffset(): Int

    abstract fun getMaxOffset(): Int

    abstract fun getOuterEdge(): Int

    abstract fun getInnerEdge(): Int

    abstract fun getViewEdge(view: View): Int

    abstract fun getBehaviorState(layout: CoordinatorLayout): Int

    abstract fun getHiddenOffset(): Int

    /**
     * Returns the transition alpha of a View, falling back to its plain alpha
     * once the compat call is found to be missing.
     */
    open fun getTransitionAlpha(view: View): Float {
        // Once either alpha method catches NoSuchMethodError, useModernApi stays false and both
        // methods use the plain alpha property from then on.
        if (useModernApi) {
            try {
                return ViewCompat.getTransitionAlpha(view)
            } catch (ex: NoSuchMethodError) {
                useModernApi = false
            }
        }
        return view.alpha
    }

    abstract fun isFastFling(velocity: Float): Boolean

    abstract fun isViewHidden(view: View): Boolean

    abstract fun isSwipeDominant(dx: Float, dy: Float): Boolean

    /**
     * Sets the transition alpha of a View, falling back to its plain alpha
     * once the compat call is found to be missing.
     */
    open fun setTransitionAlpha(view: View, alpha: Float) {
        // The return skips the plain alpha write; on NoSuchMethodError the flag is cleared and
        // this same call falls through to set alpha directly.
        if (useModernApi) {
            try
            {
                ViewCompat.setTransitionAlpha(view, alpha)
                return
            }
            catch (ex: NoSuchMethodError)
            {
                useModernApi = false
            }
        }
        view.alpha = alpha
    }

    open fun setVisibilityFlags(view: View, flags: Int) {
        // The reflective lookup runs at most once: viewFlagsFieldLoaded is set even when the field
        // is missing, so a failed lookup is not retried and later calls do nothing.
        if (!viewFlagsFieldLoaded)
        {
            try
            {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            }
            catch (ex: NoSuchFieldException)
            {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }

            viewFlagsFieldLoaded = true
        }

        if (viewFlagsField != null)
        {
            try
            {
                val currentFlags = viewFlagsField!!.getInt(view)
                // -0xd clears the bits worth 4 and 8 and keeps the rest before flags is ORed in.
                // Example: current 13 and -0xd gives 1, and with flags 4 the stored value is 5. An
                // IllegalAccessException leaves the view unchanged.
                viewFlagsField!!.setInt(view, currentFlags and -0xd or flags)
            }
            catch (ignored: IllegalAccessException)
            {
            }
        }
    }

    abstract fun shouldHide(view: View, velocity: Float): Boolean

    abstract fun setMarginsRelative(
        params: ViewGroup.MarginLayoutParams,
        start: Int,
        end: Int
    )

    companion object {
        /** Flag to enable/disable use of modern API calls  */
        private var useModernApi = true

        /** Name of field used to access view display flags  */
        private var viewFlagsField: Field? = null

        /** Set once fetching [viewFlagsField] has been attempted  */
        private var viewFlagsFieldLoaded = false


        @JvmStatic
        public fun seedDefaultSession(realm: Realm) {
            realm.beginTransaction()
            // The record's key is a random UUID string, so each call adds a new record. Start and
            // end both take the current time, giving a session of about zero length.
            val session = realm.createObject(SessionRecord::class.java, UUID.randomUUID().toString())
            session.deviceId = DataManager.instance.deviceId
            session.start = Date()
            session.end = Date()
            realm.commitTransaction()
        }

        @JvmStatic
        public fun openSingleAldaTia(tag: Tag, position: Int, base: BaseActivity) {
            val intent = Intent(base, SingleAldaTiaActivity::class.java)
            // The tag is sent as a one-element list under tagList, with singleFocus set and the
            // page position passed through unchanged.
            intent.putParcelableArrayListExtra("tagList", java.util.ArrayList<Tag>(arrayOf(tag).asList()))
            intent.putExtra("singleFocus", true)
            intent.putExtra("pagePosition", position)
            base.startActivity(intent)
        }

        @JvmStatic
        public fun newStatisticFragment(title: String, time: Long?): DatePickerDialogFragment {
            val statisticFragment = DatePickerDialogFragment()
            val bundle = Bundle()
            // A null time fails here with NullPointerException before any fragment is returned.
            bundle.putLong("initTimeMillis", time!!)
            bundle.putString("title", title)
            statisticFragment.arguments = bundle
            return statisticFragment
        }

    }

}
