package app.dialog

import android.text.TextUtils
import app.checks.ArgumentChecks
import org.greenrobot.eventbus.EventBus
import binding.FocusGeneralSettingBinding
import app.messaging.JsWebView
import app.metrics.MetricBucket
import app.offscreen.auth.AuthPreferences
import app.statistic.event.PackageFragmentEvent
import com.solviria.offscreen.data.db.module.App
import io.realm.Realm
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/**
 * Fields mean different things per constructor: getValue and setValue need the AuthPreferences
 * one, sendToJs the JsWebView one, onSelect the list one.
 */
class PreferenceCallback : OnItemSelectListener {
    var loaded = false
    var cache: Any? = null
    val source: Any?
    val key: Any?

    constructor(preferences: AuthPreferences, key: String?) {
        source = preferences
        ArgumentChecks.check(key)
        this.key = key
    }

    constructor(source: JsWebView, key: String?, fallback: String?) {
        loaded = false
        // Held weakly so this callback does not keep the web view alive.
        cache = WeakReference(source)
        this.key = key
        this.source = fallback
    }

    constructor(source: FocusGeneralSettingBinding, compressed: Boolean) {
        key = source
        this.source = AtomicReference<Any?>(null)
        loaded = compressed
        cache = AtomicMarkableReference(MetricBucket(if (compressed) 8192 else 1024), false)
    }

    constructor(list: ArrayList<*>?, inRealm: Boolean, app: App?, key: String?) {
        cache = list
        loaded = inRealm
        source = app
        this.key = key
    }

    // Answers the JS bridge callback only once; single quotes are stripped to keep the call well-formed.
    fun sendToJs(data: JSONObject) {
        if (loaded) return
        // Returns without marking sent if the view has already been collected.
        val view = (cache as Reference<*>?)?.get() as JsWebView? ?: return
        // Marked before the call, so any later send is ignored.
        loaded = true
        // A null or empty id becomes an empty string.
        var literal = source as String?
        if (TextUtils.isEmpty(literal)) literal = ""
        else literal = literal!!.replace("'", "")
        var payload = data.toString()
        if (TextUtils.isEmpty(payload)) payload = ""
        else payload = payload.replace("'", "")
        view.evaluateJavascript(
            "javascript:window.AlipayJSBridge.callBackFromNativeFunc('" + literal + "','" + payload + "');"
        )
    }

    fun getValue(): String? {
        // After the first read the cached value is returned, even if null, without reading
        // preferences again.
        if (loaded) return cache as String?
        loaded = true
        cache = (source as AuthPreferences).preferences().getString(key as String?, null)
        return cache as String?
    }

    fun setValue(message: String?) {
        val editor = (source as AuthPreferences).preferences().edit()
        editor.putString(key as String?, message)
        editor.apply()
        // Keeps the cache in step with what was just written.
        cache = message
    }

    override fun onSelect(_id: Int) {
        var id = -1L
        // Index 0 means none and stays -1; index n reads list entry n-1, e.g. _id 3 reads list[2].
        if (_id != 0) id = ((cache as ArrayList<*>)[_id - 1] as Number).toLong()
        // loaded holds the inRealm flag here: write through Realm directly, otherwise post an
        // event.
        if (loaded) {
            val appBeingStopped = source as App
            val task = RealmTask(0, id, appBeingStopped)
            var realm: Realm? = null
            try {
                // The finally closes this instance even if the task throws.
                realm = Realm.getDefaultInstance()
                task.invoke(realm)
            } finally {
                // close the Realm unless it is already closed
                if (realm != null && !realm.isClosed) {
                    realm.close()
                }
            }
            return
        }
        val event = source as App
        EventBus.getDefault().post(
            PackageFragmentEvent(id, event.packageName, key as String?)
        )
    }
}
