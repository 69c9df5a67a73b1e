/*
 * A single class whose one mutable field, value, takes a different role depending on the
 * constructor or setter used. That role can be a content-info builder, a profile install receiver,
 * a breadcrumb receiver, a RecyclerView layout manager, a list of pickup limits, a provider, a
 * callback or a generic type. The methods that read value cast it to the type their role needs.
 * Calling one on an instance built for another role therefore fails with ClassCastException. c()
 * is the one setter: it swaps in a receiver that o() later reads, so c() must run before o() can
 * send anything.
 */
package app.compat2

// The parts of CompatHelper that are copies of library internals: content-info compat builders,
// profile installer results, Crashlytics' analytics breadcrumbs and uncaught-exception handling,
// a dagger provider, recycler layout helpers, a view-pager step, an EnumSet type adapter, and the
// bottom-list pick of the daily pickup limit (PickupLimitSelectListener does that job). Nothing in
// the app creates a CompatHelper for them; they reach classes whose names were lost and can't
// compile (left-out.txt, README). CompatHelper keeps the chart, statistic-page and app-list parts.
import A4.e_2
import A4.p_2
import app.statistic.StatisticPresenter
import C0.d_2
import androidx.recyclerview.widget.RecyclerView
import E0.s0_2
import E6.n_2
import app.dialog.SelectData
import app.dialog.OnItemSelectListener
import app.dialog.SelectionListener
import app.dialog.ApplicationItem
import M.B_2
import M.g_2
import N.l_2
import N.t_2
import T3.F_2
import T3.q_2
import T3.r_2
import T3.m_2
import app.chart.ChartSelectListener
import app.chart.StatisticChartView
import app.focus.AppRealmHelper
import app.settings.AppSettings
import app.event.MaxPickupTimesEvent
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.viewpager2.widget.ViewPager2
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject

class CompatHelperLibraryParts(var value: Any?) : p_2, N4.b_2, d_2, s0_2, E5.r_2, OnChartValueSelectedListener, OnItemSelectListener, SelectionListener, Y5.a_2, M.d_2, R3.b_2, S3.a_2, t_2 {
    /**
     * value must be a ContentInfo.Builder here, the same object that d, k and s hand on; the built
     * ContentInfo is then wrapped twice.
     */
    override fun b(): g_2 = g_2(e_2((value as ContentInfo.Builder).build()))

    override fun c(receiver: r_2) {

        // Overwrites whatever value held before. From here on o() reads this receiver, so
        // breadcrumbs are sent only after c() has run on this instance.
        value = receiver

        // Level 3 is Log.DEBUG, so the message appears only when debug logging is enabled for the
        // FirebaseCrashlytics tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            val message = "Registered Firebase Analytics event receiver for breadcrumbs"

            Log.d("FirebaseCrashlytics", message, null)
        }
    }

    constructor(data: ClipData, i: Int) : this(M.c_2.f(data, i))

    override fun d(bundle: Bundle) {

        M.c_2.l(value as ContentInfo.Builder, bundle)
    }

    fun findPlaceholder(i: Int): N.k_2? = null

    /**
     * this(null) runs first, so value is briefly null before the kind picks its object. Kind 20
     * passes this very instance to l_2. Any kind not listed, e.g. 0, gets an empty HashSet; kind 8
     * gets an empty LinkedHashMap that keeps insertion order.
     */
    constructor(i: Int) : this(null) {

        value = when (i) {

            8 -> LinkedHashMap<Any?, Any?>()

            9 -> n_2.d

            12 -> "AldaTiaActivity"

            20 -> l_2(this)

            else -> HashSet<Any?>()
        }
    }

    /**
     * On API 30 and above the chosen helper also gets the view stored in its c field; below that
     * only the view and 10 are passed.
     */
    constructor(view: View) : this(if (Build.VERSION.SDK_INT >= 30) B_2(view, 10).also {

        it.c = view
    } else e_2(view, 10))

    override fun g(i: Int, serializable: Serializable?) {

        // Code 9 and any unknown code map to the empty string, so their log line carries no text
        // but the code is still set on the receiver.
        var s = when (i) {

            1 -> "RESULT_INSTALL_SUCCESS"

            2 -> "RESULT_ALREADY_INSTALLED"

            3 -> "RESULT_UNSUPPORTED_ART_VERSION"

            4 -> "RESULT_NOT_WRITABLE"

            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"

            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"

            7 -> "RESULT_IO_EXCEPTION"

            8 -> "RESULT_PARSE_EXCEPTION"

            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"

            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"

            else -> ""
        }

        // Codes 6, 7 and 8 log at error level with serializable as the cause, so for them it must
        // be a Throwable or null or the cast throws.
        if (i == 6 || i == 7 || i == 8) {

            Log.e("ProfileInstaller", s, serializable as Throwable?)
        } else {

            Log.d("ProfileInstaller", s)
        }

        (value as ProfileInstallReceiver).setResultCode(i)
    }

    /**
     * value must be a provider whose get() yields a Context; the elvis throw keeps this method's
     * non-null result contract.
     */
    override fun get(): Any = ((value as Y5.a_2).get() as Context).packageName ?: throw NullPointerException(
            "Cannot return null from a non-@Nullable @Provides method"
    )

    companion object {

        // Volatile so a write of the shared instance on one thread is seen by reads on other
        // threads.
        @Volatile
        var instance: CompatHelper? = null

        // Example: a bundle {count=3} and name "open" give a JSON object with name "open" and
        // parameters {"count":3}.
        fun bundleToJson(bundle: Bundle, s: String): String = JSONObject().apply {

            val params = JSONObject()

            for (key in bundle.keySet()) {

                params.put(key, bundle.get(key))
            }

            put("name", s)

            put("parameters", params)
        }.toString()
    }

    override fun h() {

        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * The !! turns a missing child at index i into a NullPointerException rather than a null
     * result.
     */
    override fun i(i: Int): View = (value as RecyclerView.LayoutManager).getChildAt(i)!!

    override fun j(view: View): Boolean {

        // Example: a passed pager on page 3 gives target 2; the pager that moves is the one read
        // from the held object, not the view passed in.
        val i = (view as ViewPager2).currentItem - 1

        val e = (value as A1.a_2).e as ViewPager2

        if (e.s) {

            e.c(i, true)
        }

        return true
    }

    override fun k(uri: Uri) {

        M.c_2.k(value as ContentInfo.Builder, uri)
    }

    /**
     * Bottom limit of the laid-out area, e.g. height 800 with paddingBottom 40 gives 760; m gives
     * the matching top edge.
     */
    override fun l(): Int {
        val layoutManager = value as RecyclerView.LayoutManager

        return layoutManager.height - layoutManager.paddingBottom
    }

    override fun m(): Int = (value as RecyclerView.LayoutManager).paddingTop

    /**
     * Example: a list [20, 30, 50] with i=1 stores 30 under maxPickupTimesSingleDay and posts 30
     * in a MaxPickupTimesEvent. apply() updates the in-memory prefs at once and writes to disk
     * later.
     */
    override fun saveMaxPickupTimes(i: Int) {

        val settings = AppSettings

        val intValue = ((value as List<*>)[i] as Number).toInt()

        settings.prefs.edit().putInt("maxPickupTimesSingleDay", intValue).apply()

        EventBus.getDefault().post(MaxPickupTimesEvent(intValue))
    }

    override fun o(bundle: Bundle, s: String) {

        // Null means c() has not stored a receiver yet; the event is then dropped without any log
        // line.
        val receiver = value as r_2?

        if (receiver != null) {

            try {

                // The breadcrumb text is the literal prefix $A$: followed by the JSON. l is the
                // milliseconds elapsed since crashlytics.d. Only a JSONException from serialising
                // is caught; anything thrown after that propagates.
                val msg = "\$A\$:" + bundleToJson(bundle, s)

                val crashlytics = receiver.a

                val l = System.currentTimeMillis() - crashlytics.d

                val g = crashlytics.g

                val n = T3.n_2(g, l, msg)

                g.e.H(n)
            } catch (e: JSONException) {

                val message = "Unable to serialize Firebase Analytics event to breadcrumb."

                Log.w("FirebaseCrashlytics", message, null)
            }
        }
    }

    override fun onSuccess() {

        (value as () -> Unit).invoke()
    }

    /**
     * Outer bottom edge of the child including its bottom margin. u is the mirrored top edge, e.g.
     * decorated top 100 with topMargin 8 gives 92.
     */
    override fun q(view: View): Int {

        val layoutParams = view.layoutParams as RecyclerView.LayoutParams

        val layoutManager = value as RecyclerView.LayoutManager

        return layoutManager.getDecoratedBottom(view) + layoutParams.bottomMargin
    }

    override fun s(i: Int) {

        M.c_2.j(value as ContentInfo.Builder, i)
    }

    fun findFallback(i: Int): N.k_2? = null

    override fun u(view: View): Int {

        val layoutParams = view.layoutParams as RecyclerView.LayoutParams

        val layoutManager = value as RecyclerView.LayoutManager

        return layoutManager.getDecoratedTop(view) - layoutParams.topMargin
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean = false

    fun reportUncaughtException(t: B2.t_2, thread: Thread, e: Throwable) {

        val controller = value as q_2

        // The controller's lock is held for the whole handling, so two threads reporting at once
        // are handled one after the other.
        synchronized(controller) {

            val s = "Handling uncaught exception \"" + e + "\" from thread " + thread.name

            if (Log.isLoggable("FirebaseCrashlytics", 3)) {

                Log.d("FirebaseCrashlytics", s, null)
            }

            val currentTimeMillis = System.currentTimeMillis()

            // The timestamp is taken before the task is built. Exceptions from F_2.a(task) are
            // logged and not rethrown, so this method returns even when sending fails.
            val task = controller.e.I(m_2(controller, currentTimeMillis, e, thread, t))

            try {

                F_2.a(task)
            } catch (e: TimeoutException) {

                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {

                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    override fun v(): Any {

        val enumSetType = value as Type

        // Example: EnumSet<TimeUnit> is a ParameterizedType whose first argument is TimeUnit's
        // Class, giving an empty EnumSet. A raw EnumSet, or a wildcard or type-variable argument,
        // throws.
        if (enumSetType !is ParameterizedType) {

            throw y4.m_2("Invalid EnumSet type: " + enumSetType.toString())
        }

        val argType = enumSetType.actualTypeArguments[0]

        if (argType is Class<*>) {

            // The element type is erased at runtime; the enum type argument only satisfies the generic bound.
            @Suppress("UNCHECKED_CAST")
            return EnumSet.noneOf(argType as Class<TimeUnit>)
        } else {

            throw y4.m_2("Invalid EnumSet type: " + enumSetType.toString())
        }
    }
}
