/*
 * A holder whose kind number and two untyped slots, primary and secondary, are set by the
 * constructor used. The instance methods read those slots, most by casting them to the role they
 * serve. Roles include a Resources and package name for string lookups, a URL and callback, an
 * EditText and its watcher, and paired maps, counters, rects or sparse arrays. Others are a
 * wrapped action-mode listener with its toolbar, a sheet holder with its starting padding, and a
 * tag list with a string. Nothing reads kind, so a method called on a holder built for another
 * role fails with ClassCastException. The companion functions need no instance: they build
 * Crashlytics headers and parameters and count grid rows.
 */
package app.database.adapters

// The parts of MultiHolder that are copies of library internals merged under one name: Play
// services' resource lookup, a JS bridge result, font and measurement callbacks, Crashlytics'
// settings and report headers, coroutine runners, appcompat's action-mode wrapper, the
// bottom-sheet inset listener, emoji EditText setup and a tag pick. Nothing in the app creates a
// MultiHolder of these kinds; they reach classes whose names were lost and can't compile
// (left-out.txt, README). MultiHolder keeps the view bindings and the kinds the app creates.


import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.internal.measurement.B_2
import com.google.android.gms.internal.measurement.I1_2
import com.google.android.gms.internal.measurement.K1_2
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.c_2
import com.google.android.gms.internal.measurement.d_2
import com.google.android.gms.internal.measurement.h
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.p_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.statistic.AldaTiaItemView
import com.solviria.offscreen.view.FitTextView
import event.SingleSelectTagEvent
import app.behavior.BehaviorHolder
import app.binding.Binding
import org.greenrobot.eventbus.EventBus
import app.callback.LoadCallback
import app.client.Client
import app.common.Checks
import app.compat.AnimatorListener
import app.compat.Toolbar
import app.core.PageManager
import app.core.view.InsetsHelper
import app.core.view.InsetsListener
import app.core.view.ViewCompat
import app.core.view.WindowInsetsCompat
import app.crash.Controller
import app.crash.Installer
import app.dialog.OnItemSelectListener
import app.dialog.ResultCallback
import app.flow.Chain
import app.flow.Runner
import app.flow.Runners
import app.font.CodeRunnable
import app.font.LoadResult
import app.http.Response
import app.launch.Launcher
import app.log.Logger
import app.measure.Builder
import app.menu.MenuModel
import app.mode.ActionMode
import app.mode.ModeListener
import app.res.CommonStrings
import app.runnable.TaskRunnable
import app.netutil.ServiceCallable
import app.settings.AppInfo
import app.settings.Settings
import app.sheet.SheetHolder
import app.task.Task
import app.task.ThenStep
import app.text.Factory
import app.text.TextWatcherHolder
import app.ui.layout.LayoutUtils
import app.ui.padding.Padding
import app.util.task.TaskUtils
import org.json.JSONException
import org.json.JSONObject
import tech.solviria.offscreen_android.utils.database.BillingDatabase
import java.util.Collections
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
class MultiHolderLibraryParts : OnItemSelectListener, ThenStep, B_2, ModeListener, Binding, InsetsListener, Runner {
    /**
     * Records which constructor built the holder. Nothing below reads it, so behaviour depends
     * only on what primary and secondary hold.
     */
    var kind: Int
    var primary: Any?
    var secondary: Any?

    constructor(context: Context) {
        this.kind = 7
        Checks.notNull(context)
        val resources = context.resources
        this.primary = resources
        // The package that owns this resource id is kept, so getStringByName searches that package
        // by name.
        this.secondary = resources.getResourcePackageName(CommonStrings.common_google_play_services_unknown_issue)
    }

    constructor(holder: BehaviorHolder?) {
        kind = 14
        secondary = holder
        primary = null
    }
    /**
     * primary holds the URL, and parseSettingsResponse prints primary in its failure messages.
     */
    constructor(url: String?, callback: ServiceCallable?) {
        kind = 10
        if (url == null) {
            throw IllegalArgumentException("url must not be null.")
        }
        this.secondary = callback
        this.primary = url
    }
    constructor(view: EditText) {
        kind = 17
        primary = view
        val watcher = TextWatcherHolder(view)
        secondary = watcher
        // secondary keeps the same watcher object that is registered on the view.
        view.addTextChangedListener(watcher)
        // Lazily create the shared editable factory, probing once for the layout change watcher class
        if (Factory.instance == null) {
            // This second check inside the lock means two threads that both saw null create only
            // one factory. Every EditText set up later reuses it.
            synchronized(Factory.lock) {
                if (Factory.instance == null) {
                    val factory = Factory()
                    // A failed class lookup is swallowed, leaving watcherClass as it was while the
                    // factory is still published.
                    try {
                        Factory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            Factory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    Factory.instance = factory
                }
            }
        }
        view.setEditableFactory(Factory.instance)
    }

    /**
     * The kind 11 maps are the two callback tables runCallbacks walks. Any kind not listed, e.g.
     * 0, gets two SparseIntArrays, which clear() expects in primary.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }
            11 -> {
                primary = TreeMap<Any?, Any?>()
                secondary = TreeMap<Any?, Any?>()
            }
            16 -> {
                primary = Rect()
                secondary = Rect()
            }
            else -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
        }
    }


    fun getStringByName(aString: String?): String? {
        val packageName = secondary as String?
        val res = primary as android.content.res.Resources
        // getIdentifier returns 0 for a name not defined in that package, which becomes null here
        // instead of an exception from getString.
        val resId = res.getIdentifier(aString, "string", packageName)
        if (resId == 0) {
            return null
        } else {
            return res.getString(resId)
        }
    }

    /**
     * org.json's put removes the key when given null, so a null code or status leaves that key
     * out; random carries secondary. If building the object throws JSONException, the callback is
     * not called at all.
     */
    fun sendResult(success: Boolean, code: JSONObject?, status: String?) {
        try {
            (primary as ResultCallback)
                .onResult(
                    JSONObject().put("success", success).put("random", secondary as String?)
                        .put("code", code).put("status", status)
                )
        } catch (e: JSONException) {
        }
    }

    fun isSet(): Boolean {
        // True for either Boolean value; only null gives false, and a secondary of any other type
        // throws ClassCastException.
        return (secondary as Boolean?) != null
    }

    fun clear() {
        (primary as SparseIntArray).clear()
    }

    /**
     * Code 0 posts the value to the callback through TaskRunnable kind 3, and any other code posts
     * the code itself through CodeRunnable. Either way the callback runs on the handler's thread,
     * not the caller's.
     */
    fun deliver(result: LoadResult) {
        val code = result.code
        val handler = secondary as Handler
        val callback = primary as LoadCallback
        if (code == 0) {
            handler.post(TaskRunnable(3, callback, result.value))
        } else {
            handler.post(CodeRunnable(code, 0, callback))
        }
    }

    fun runCallbacks(builder: Builder, event: c_2) {
        val wrapper = S2_2(event)
        val firstCallbacks = primary as TreeMap<Int, p_2>
        // TreeMap keys come in ascending order, so lower keys run first. Before each callback,
        // event.b is cloned. A result with code 2, or one that is not h (code -1), has that state
        // put back; any other code keeps the callback's changes. Example: codes 0 then 2 keep the
        // first callback's changes and undo the second's.
        for (key in firstCallbacks.keys) {
            val snapshot = event.b.clone() as d_2
            val result: o_2 = firstCallbacks[key]!!.a(builder, Collections.singletonList(wrapper))
            val code = if (result is h) {
                K1_2.k(result.a)
            } else {
                -1
            }
            if (code != 2 && code != -1) {
                continue
            }
            // Restore the event state captured before this callback ran
            event.b = snapshot
        }
        // The second map runs after all of the first with no snapshot, so its changes always stay;
        // the code computed from its result is discarded.
        val secondCallbacks = secondary as TreeMap<Int, p_2>
        for (key in secondCallbacks.keys) {
            val result: o_2 = secondCallbacks[key]!!.a(builder, Collections.singletonList(wrapper))
            if (result is h) {
                K1_2.k(result.a)
            }
        }
    }

    companion object {
        @JvmStatic
        fun addCrashlyticsHeaders(localhost_builder: TaggedHolder, appInfo: AppInfo) {
            // putHeader drops null values, so a missing app id, model or OS version adds no header
            // at all. A later put with the same key overwrites the earlier one.
            putHeader(localhost_builder,"X-CRASHLYTICS-GOOGLE-APP-ID",appInfo.googleAppId)
            putHeader(localhost_builder,"X-CRASHLYTICS-API-CLIENT-TYPE","android")
            putHeader(localhost_builder,"X-CRASHLYTICS-API-CLIENT-VERSION","19.0.3")
            putHeader(localhost_builder,"Accept","application/json")
            putHeader(localhost_builder,"X-CRASHLYTICS-DEVICE-MODEL",appInfo.deviceModel)
            putHeader(localhost_builder,"X-CRASHLYTICS-OS-BUILD-VERSION",appInfo.osBuildVersion)
            putHeader(localhost_builder,"X-CRASHLYTICS-OS-DISPLAY-VERSION",appInfo.osDisplayVersion)
            putHeader(localhost_builder,"X-CRASHLYTICS-INSTALLATION-ID",(appInfo.installationIdProvider as Installer).currentIds().installationId)
        }

        @JvmStatic
        fun buildAppParams(appInfo: AppInfo): HashMap<String, String>? {
            val appParams: HashMap<String, String> = HashMap<String, String>()
            appParams["build_version"] = appInfo.buildVersion
            appParams["display_version"] = appInfo.displayVersion
            // source is stored as decimal text, e.g. 4 becomes "4". instance is added only when
            // non-empty; TextUtils.isEmpty treats null as empty, so null also leaves the key out.
            appParams["source"] = Integer.toString(appInfo.source)
            val str = appInfo.instance
            if (!TextUtils.isEmpty(str)) {
                appParams["instance"] = str
            }
            return appParams
        }

        @JvmStatic
        fun countRows(totalChildren: Int, spanCount: Int): Int {
            var currentRowSpan = 0
            var rowCount = 0
            for (i in 0 until totalChildren step 1) {
                currentRowSpan += 1
                if (currentRowSpan == spanCount) {
                    rowCount += 1
                    currentRowSpan = 0
                } else if (currentRowSpan > spanCount) {
                    // 跨行，重置 currentRowSpan
                    rowCount += 1
                    currentRowSpan = 1
                }
            }
            // 处理最后一行
            return if (currentRowSpan > 0) rowCount + 1 else rowCount
        }

        @JvmStatic
        fun putHeader(localhost_builder: TaggedHolder, key: String?, value: String?) {
            if (value != null) {
                // The holder's second must be a mutable HashMap of headers, changed in place.
                val headers: HashMap<String?,String?> = localhost_builder.second as HashMap<String?, String?>
                headers[key] = value
            }
        }
    }

    fun parseSettingsResponse(response: Response): JSONObject? {
        val responseCode: Int = response.code

        val logger = Logger.INSTANCE
        logger.debug("Settings response code was: $responseCode")

        // Only 200 to 203 are parsed; e.g. 204 or 304 takes the failure branch and returns null
        // just like a server error.
        if (responseCode == 200
            || responseCode == 201
            || responseCode == 202
            || responseCode == 203) {
            // Any exception while parsing is caught; primary and the raw body are logged and null
            // is returned.
            val body = response.body as String?
            try {
                val settingsJson: JSONObject = JSONObject(body)
                return settingsJson
            } catch (ex: Exception) {
                logger.error("Failed to parse settings JSON from $primary", ex)
                logger.error("Settings response $body", null)
                return null
            }
        } else {
            val message = "Settings request failed; (status: $responseCode) from $primary"
            // Level 6 is Log.ERROR, so the failure is written only when error logging is enabled
            // for the logger.
            if (logger.isLoggable(6)) {
                Log.e("FirebaseCrashlytics", message, null)
            }
            return null
        }
    }

    override suspend fun runSuspending(chain: Chain) {
        // A non-null error from catchFailure is handed to the handler kept in secondary, with
        // chain as its receiver; null skips the handler.
        val error = Runners.catchFailure(primary as Runner, chain)
        if (error != null) {
            (secondary as suspend Chain.(Throwable) -> Unit).invoke(chain, error)
        }
    }
    override fun g(value: o_2): Builder {
        // secondary is the key under which the passed value is put into the built event.
        val event = (primary as Builder).build()
        event.put(secondary as String?, value)
        return event
    }

    override fun delegatePrepareMode(mode: ActionMode?, m: MenuModel?): Boolean {
        return (primary as ModeListener).delegatePrepareMode(mode, m)
    }

    override fun delegatePrepareMenu(mode: ActionMode?, menu: Menu?): Boolean {
        // Insets are requested on the decor before the wrapped listener prepares the menu.
        val decorView = (secondary as Toolbar).decor
        InsetsHelper.requestApplyInsets(decorView)
        return (primary as ModeListener).delegatePrepareMenu(mode, menu)
    }

    override fun delegateItemSelected(mode: ActionMode?, item: MenuItem?): Boolean {
        return (primary as ModeListener).delegateItemSelected(mode, item)
    }

    override fun onActionModeDestroyed(mode: ActionMode?) {
        (primary as ModeListener).onActionModeDestroyed(mode)
        var toolbar = (secondary as Toolbar)
        // callbackRunnable is removed from the decor so it does not run after the mode has ended.
        if (toolbar.actionModePopup != null) {
            toolbar.window.decorView.removeCallbacks(toolbar.callbackRunnable)
        }
        if (toolbar.actionView != null) {
            // Any running animator is cancelled before the new fade to alpha 0 starts, so two
            // animations never drive the action view at once. AnimatorListener(this, 2) receives
            // the fade's events.
            toolbar.animator?.cancel()
            val animator = ViewCompat.animate(toolbar.actionView)
            animator.alpha(0f)
            toolbar.animator = animator
            animator.setListener(AnimatorListener(this, 2))
        }
        val callback = toolbar.callback
        if (callback != null) {
            callback.onSupportActionModeFinished(toolbar.actionMode)
        }
        // actionMode is cleared only after the callback has been given it. Insets are then
        // requested again and the toolbar reset.
        toolbar.actionMode = null

        val decorView = toolbar.decor
        InsetsHelper.requestApplyInsets(decorView)
        toolbar.reset()
    }

    override fun onAppSettingsLoaded(settings: Settings?): Task<Void?> {
        // Both branches return a task already completed with null, so work chained on it continues
        // whether or not settings arrived.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return TaskUtils.forResult(null)
        } else {
            val client = this.secondary as Client
            Controller.prepareReports((client.holder as I1_2).c as Controller)
            val holder = client.holder as I1_2
            (holder.c as Controller).pendingAction.submit(null, primary as Executor)
            (holder.c as Controller).reportsSent.complete(null)
            return TaskUtils.forResult(null)
        }
    }

    override fun applyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // secondary holds the view's padding from before any insets. Adding insets to those values
        // rather than to the current padding keeps repeated calls from piling the insets up.
        val initialPadding = secondary as Padding
        val initialPaddingLeft = initialPadding.start
        val sheetHolder = primary as SheetHolder
        val impl = insets.impl
        val systemBarInsets = impl.getInsets(7)
        val gestureInsets = impl.getInsets(32)
        val topInset = systemBarInsets.top
        val bottomSheetBehavior = sheetHolder.behavior as BottomSheetBehavior<*>
        // The behavior's w field gets the top system-bar inset on every call.
        bottomSheetBehavior.w = topInset
        val initialLayoutDirection = LayoutUtils.isRtl(view)
        var padding = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val adjustBottom = bottomSheetBehavior.o
        // Example: a bottom inset of 48 with an initial bottom padding of 16 gives a bottom
        // padding of 64.
        if (adjustBottom) {
            bottomSheetBehavior.v = insets.bottomInset()
            padding = bottomSheetBehavior.v + initialPadding.bottom
        }
        val initialPaddingRight = initialPadding.end
        // In right-to-left layouts the start padding sits on the right, so left padding uses the
        // initial end value. Example: left-to-right, start 16 and left inset 24 give paddingLeft
        // 40.
        if (bottomSheetBehavior.p) {
            paddingLeft = (if (initialLayoutDirection) initialPaddingRight else initialPaddingLeft) +
                    systemBarInsets.left
        }
        if (bottomSheetBehavior.q) {
            paddingRight = (if (!initialLayoutDirection) initialPaddingRight else initialPaddingLeft) +
                    systemBarInsets.right
        }
        var update = false
        val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
        if (bottomSheetBehavior.s && mlp.leftMargin != systemBarInsets.left) {
            mlp.leftMargin = systemBarInsets.left
            update = true
        }
        if (bottomSheetBehavior.t && mlp.rightMargin != systemBarInsets.right) {
            mlp.rightMargin = systemBarInsets.right
            update = true
        }
        if (bottomSheetBehavior.u && mlp.topMargin != systemBarInsets.top) {
            mlp.topMargin = systemBarInsets.top
            update = true
        }
        // layoutParams is reassigned, which requests a new layout, only when one of the margins
        // actually changed.
        if (update) {
            view.layoutParams = mlp
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, padding)
        val handleGestures = sheetHolder.flag
        if (handleGestures) {
            bottomSheetBehavior.m = gestureInsets.bottom
        }
        // J runs once when either the bottom value or the gesture value was updated. The insets
        // are returned unconsumed, so child views still receive them.
        if (adjustBottom || handleGestures) {
            bottomSheetBehavior.J()
        }
        return insets
    }

    override fun onTagSelected(position: Int) {
        val tags = (primary as List<Tag?>)
        // A position equal to the list size is the entry after the last tag, e.g. position 3 with
        // 3 tags. It opens the launcher on the top page, or does nothing when there is none. Other
        // positions post the tag with secondary, and a null tag there fails the cast.
        if (position == tags.size) {
            val topX = PageManager.getTopPage()
            topX?.let { page ->
                Launcher.open(null, page)
            }
        } else {
            EventBus.getDefault().post(SingleSelectTagEvent(tags[position] as Tag, secondary as String?))
        }
    }
}
