package app.dialog

// Parts of PreferenceCallback.kt copied from library internals (a preferences-backed string value,
// a JS-bridge answer, a metrics bucket holder for the heartbeat task): nothing in the app builds
// them, and they reach library classes that no package here serves, so they stand apart here,
// left out of the build (README).
import android.text.TextUtils
import app.checks.ArgumentChecks
import binding.FocusGeneralSettingBinding
import app.messaging.JsWebView
import app.metrics.MetricBucket
import app.offscreen.auth.AuthPreferences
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
    private var source: Any? = null
    private var key: Any? = null
    private var cache: Any? = null
    private var loaded: Boolean = false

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

}
