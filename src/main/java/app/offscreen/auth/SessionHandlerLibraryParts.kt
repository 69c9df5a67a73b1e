/*
 * Bundles many unrelated roles into one class. Each constructor stores a kind code and a target
 * object, and each method casts target to the type its own interface needs. A method therefore
 * works only on an instance built for it; a mismatched pairing throws ClassCastException. The
 * string-map constructors and toJson convert a LinkedHashMap to and from a JSON array of [key,
 * value] pairs. buildFrame packs fixed, time, sender and random byte segments into one buffer, and
 * the Bundle readers return null for absent keys. The session methods drive session start and
 * pause through the preferences and host of a j1_2 target.
 */
package app.offscreen.auth

// The parts of SessionHandler copied from library internals (Alipay's PayTask loading, kotlinx
// flows, a JSON map, menu and toolbar callbacks, view insets, a Crashlytics-style session and
// key frame). They implement lost library interfaces and reach library-private members, so they
// stand apart here, out of the build (left-out.txt, README). SessionHandler keeps the two
// constructors the app calls.

import androidx.recyclerview.widget.RecyclerView
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alipay.sdk.app.PayTask
import com.solviria.offscreen.view.CustomTextView
import navigation.TimelineNavigator
import org.json.JSONArray
import timeline.TimelineEntry
import timeline.TimelineFragment
import widget.InputView
import java.io.IOException
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

/**
 * kind is read only by l and m, where 13 means an ActionMenuView target and any other value a
 * Toolbar target. Every other method relies on the target type alone.
 */
class SessionHandler : Q_2, M1.f_2, O4.b_2, k5.e_2, j5.b_2, F5.b_2, l.j_2, V.d_2, R0.a_2, w4.o_2,
    x6.q_2, x6.b_2, M.w_2 {

    override fun a() {
        (target as PayTask).dismissLoading()
    }

    /**
     * Creates an empty map with kind 22, the same shape the JSON constructor fills, so toJson
     * works on it and returns an empty array string.
     */
    constructor() {
        kind = 22
        target = LinkedHashMap<String, String>()
    }

    override fun getValue(): Any? {
        return (target as x6.q_2).getValue()
    }

    override fun a(continuation: d6.a_2): Any {
        return Unit
    }

    /**
     * name is accepted but not stored; only the callback is kept, for g to call.
     */
    constructor(callback: v1_2?, name: String?) {
        kind = 1
        target = callback
    }

    /**
     * Expects an array of two-element string arrays. For example, [["a","1"],["b","2"]] gives
     * {a=1, b=2} in that order, and a later duplicate key overwrites the earlier value. A parse
     * error is printed and leaves the map holding the pairs read so far.
     */
    constructor(json: String?) {
        kind = 22
        val map = LinkedHashMap<String, String>()
        target = map
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val pair = array.getJSONArray(i)
                map[pair.getString(0)] = pair.getString(1)
            }
        } catch (e: Throwable) {
            try {
                e.printStackTrace()
            } catch (ignored: Throwable) {
            }
        }
    }


    /**
     * Only root is kept, and d returns it; the other views are accepted and dropped.
     */
    constructor(
        root: ConstraintLayout?, layout: ConstraintLayout?, icon: ImageView?, firstText: CustomTextView?,
        secondText: CustomTextView?, thirdText: CustomTextView?, secondIcon: ImageView?
    ) {
        kind = 16
        target = root
    }

    constructor(view: TextView?) {
        kind = 9
        M6.l_2.j(view, "textView cannot be null")
        target = k0.g_2(view)
    }

    companion object {
        /**
         * Layout in order: 1 version byte, 2 topic chars, 8 timestamp bytes low byte first
         * (timestamp 0x0102 gives 02 01 00 00 00 00 00 00), 2 random, the sender length byte, the
         * sender byte, a copy of the sender key, 2 seq bytes low first, 2 random, 1 zero, 0 ext, 4
         * random. topic needs at least two characters or indexing throws, and each char keeps only
         * its low 8 bits.
         */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun buildFrame(topic: String, timestamp: Long, senderId: r1.a_2, seq: Short, payload: B_2?): SessionHandler {
            // 第1段:固定为 1
            val version = byteArrayOf(0x01)

            // 第2段:topic 的前两个字符
            val topicBytes = byteArrayOf(
                (topic[0].code and 0xFF).toByte(),
                (topic[1].code and 0xFF).toByte()
            )

            // 第3段:时间戳(低字节在前)
            val timestampBytes = ByteArray(8) { (timestamp shr (it * 8)).toByte() }

            // 第4段:随机数
            val nonce = ByteArray(2).also {
                // Each random segment draws fresh bytes from the generator that p1.a_2.a()
                // returns, so two frames built with equal inputs still differ.
                p1.a_2.a().nextBytes(it)
            }

            // 第5段:senderId
            senderId.a()
            // senderId.a() runs first. The two fields are then read as single bytes, and the key
            // is cloned so later changes to senderId do not alter the frame.
            val senderIdLen = byteArrayOf(senderId.a)
            val senderIdBytes = byteArrayOf(senderId.b)
            val pubkeyBytes = senderId.c.clone()

            // 第6段:seq
            val seqBytes = byteArrayOf(
                (seq.toInt() and 0xFF).toByte(),
                ((seq.toInt() shr 8) and 0xFF).toByte()
            )

            // 第7段:随机数
            val nonce2 = ByteArray(2).also {
                p1.a_2.a().nextBytes(it)
            }

            // 第8段:固定为 0
            val reserved = byteArrayOf(0x00)

            // 第9段:空段
            val extData = ByteArray(0)

            // 第10段:随机数
            val nonce3 = ByteArray(4).also { p1.a_2.a().nextBytes(it) }

            // 计算总长度
            val segments = arrayOf(
                version, topicBytes, timestampBytes, nonce,
                senderIdLen, senderIdBytes, pubkeyBytes,
                seqBytes, nonce2, reserved, extData, nonce3
            )
            // The total is summed up front so the buffer is allocated once; with a key of k bytes
            // it comes to 24 + k.
            val totalLen = segments.sumOf { it.size }

            // 拼接
            var result: ByteArray? = null
            var offset = 0
            for (segment in segments) {
                // The first segment seeds the buffer through copyOf, which pads it with zeros to
                // totalLen. Each later segment is copied in at the running offset, which ends
                // equal to totalLen.
                if (result == null) {
                    result = Arrays.copyOf(segment, totalLen)
                    offset = segment.size
                } else {
                    System.arraycopy(segment, 0, result, offset, segment.size)
                    offset += segment.size
                }
            }
            return SessionHandler(result, 18)
        }
    }

    /**
     * Reads firebase_sessions_sessions_restart_timeout as whole seconds and wraps it as a
     * duration; an absent key gives null, not zero.
     */
    override fun b(): kotlin.time.a_2? {
        val bundle = target as Bundle
        val timeout: kotlin.time.a_2?
        if (bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            val duration = kotlin.time.b_2.a(bundle.getInt("firebase_sessions_sessions_restart_timeout"), t6.b_2.SECONDS)
            timeout = kotlin.time.a_2(duration)
        } else {
            timeout = null
        }
        return timeout
    }

    /**
     * As with the other Bundle readers, null means the key is absent, so a caller can tell an
     * unset value apart from false or 0.0.
     */
    override fun c(): Boolean? {
        val bundle = target as Bundle
        return if (bundle.containsKey("firebase_sessions_enabled")) bundle.getBoolean("firebase_sessions_enabled") else null
    }

    override fun d(): View {
        return target as ConstraintLayout
    }

    override fun e(): Double? {
        val bundle = target as Bundle
        return if (bundle.containsKey("firebase_sessions_sampling_rate"))
            bundle.getDouble("firebase_sessions_sampling_rate") else null
    }

    override fun f(collector: x6.c_2, continuation: d6.a_2): Any? {
        return (target as x6.q_2).f(collector, continuation)
    }

    /**
     * Only status, error and body reach the callback, with true as its first argument; name and
     * headers are dropped.
     */
    override fun g(name: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        (target as v1_2).z(true, status, error, body)
    }

    /**
     * Inverse of the JSON constructor: each entry becomes a [key, value] array, in insertion
     * order. On any failure the error is printed and an empty array string is returned instead of
     * partial output.
     */
    fun toJson(): String {
        try {
            val array = JSONArray()
            for (entry in (target as LinkedHashMap<*, *>).entries) {
                val pair = JSONArray()
                pair.put(entry.key).put(entry.value)
                array.put(pair)
            }
            return array.toString()
        } catch (e: Throwable) {
            try {
                e.printStackTrace()
            } catch (ignored: Throwable) {
            }
            return JSONArray().toString()
        }
    }

    /**
     * Builds a fresh encoder context over a StringWriter from the four settings of the target
     * builder, writes value, then flushes. An IOException is swallowed, and whatever was written
     * so far is returned.
     */
    fun encode(value: Any?): String {
        val writer = StringWriter()
        try {
            val builder = target as h4.d_2
            val context = h4.e_2(writer, builder.a, builder.b, builder.c, builder.d)
            context.h(value)
            context.j()
            context.b.flush()
        } catch (ignored: IOException) {
        }
        return writer.toString()
    }

    /**
     * For kind 13, the item counts as handled when the toolbar's first check returns true or its
     * window callback accepts onMenuItemSelected with feature 0; with no listener the result is
     * false. Other kinds defer to the toolbar's own callback, and the result is false when that
     * callback is null.
     */
    override fun l(menu: l.l_2?, item: MenuItem?): Boolean {
        when (kind) {
            13 -> {
                val listener = (target as ActionMenuView).O
                var handled = false
                if (listener != null) {
                    val toolbar = (listener as V6.h).b as Toolbar
                    val consumed: Boolean
                    if (toolbar.U.a()) {
                        consumed = true
                    } else {
                        val callback = toolbar.W
                        consumed = if (callback != null) (callback as g.E_2).a.b.onMenuItemSelected(0, item) else false
                    }
                    if (consumed) {
                        handled = true
                    }
                }
                return handled
            }
            else -> {
                val callback = (target as Toolbar).f0
                return callback != null && callback.l(menu, item)
            }
        }
    }

    /**
     * For a toolbar, every provider in the list is notified unless a presenter exists and its
     * check returns true. The toolbar's callback, if set, is told in either case.
     */
    override fun m(menu: l.l_2?) {
        when (kind) {
            13 -> {
                val callback = (target as ActionMenuView).J
                if (callback != null) {
                    callback.m(menu)
                }
            }
            else -> {
                val toolbar = target as Toolbar
                val presenter = toolbar.a.w
                if (presenter == null || !presenter.j()) {
                    for (provider in toolbar.U.b as CopyOnWriteArrayList<M.r_2>) {
                        (provider as androidx.fragment.app.K_2).a.s()
                    }
                }
                val callback = toolbar.f0
                if (callback != null) {
                    callback.m(menu)
                }
            }
        }
    }

    /**
     * Copies the edit text's current content into the view model's input. Nothing happens when the
     * view model or its input is null.
     */
    override fun n() {
        val inputView = target as InputView
        val text = X2.f_2.f(inputView.editText)
        val viewModel = inputView.viewModel
        if (viewModel != null) {
            val input = viewModel.input
            if (input != null) {
                input.j(text)
            }
        }
    }

    /**
     * Only TimelineEntry data opens the timeline, and it opens at the fragment's state date, not
     * the entry's. Nothing happens when e() returns null.
     */
    override fun o(viewHolder: RecyclerView.ViewHolder, data: Any) {
        if (data is TimelineEntry) {
            val fragment = target as TimelineFragment
            val activity = fragment.e()
            if (activity != null) {
                TimelineNavigator.open(true, fragment.state.date, activity)
            }
        }
    }

    /**
     * Runs only when the insets differ from the stored ones: it stores them, keeps drawing enabled
     * when insets.d() is positive or a background is set, and re-requests layout. The insets
     * passed in are returned as they are.
     */
    override fun p(view: View?, insets: M.y0_2): M.y0_2 {
        val self = (target as CoordinatorLayout)
        if (!Objects.equals(self.n, insets)) {
            self.n = insets
            val hasInsets = insets.d() > 0
            self.o = hasInsets
            self.setWillNotDraw(!hasInsets && self.background == null)
            val impl = insets.a
            if (!impl.m()) {
                val childCount: Int = self.childCount
                for (i in 0 until childCount) {
                    val childAt: View = self.getChildAt(i)
                    if (childAt.fitsSystemWindows && (childAt.layoutParams as z.e_2).a != null && impl.m()) {
                        break
                    }
                }
            }
            self.requestLayout()
        }
        return insets
    }

    /**
     * Stores value, then builds a new state object holding a two-slot list, the stored value and
     * flag false, installs it as b, and finally calls e() on field a.
     */
    fun initPresenter(value: A1.a_2?) {
        val self = (target as P3.b_2)
        self.c = value
        val current = (self.c as A1.a_2?)
        val list = z_2(2)
        val m = B.m_2()
        m.d = g0.d_2()
        m.b = list
        m.c = current
        m.a = false
        m.e = null
        self.b = m
        (self.a as g0.b_2).e()
    }

    /**
     * flush runs before the preferences are read. When check o passes for the current time, flag m
     * is set, and a session starts only if the process importance is 100, the foreground
     * importance of RunningAppProcessInfo.
     */
    fun checkAppForeground() {
        val self = target as j1_2
        self.flush()
        val preferenceData = self.getPreferences()
        if (preferenceData.o(java.lang.System.currentTimeMillis())) {
            self.getPreferences().m.a(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == 100) {
                self.f().n.e("Detected application was in foreground")
                startSession(
                    java.lang.System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * flag is never read. flush and p run first; the stored time q is written only after check o,
     * and a session starts whenever m reads true, whether it was set here or earlier.
     */
    fun onSessionPaused(time: Long, flag: Boolean) {
        val self = target as j1_2
        self.flush()
        self.p()
        val preferenceData = self.getPreferences()
        if (preferenceData.o(time)) {
            self.getPreferences().m.a(true)
            (self.host as k0_2).o().r()
        }
        self.getPreferences().q.b(time)
        if (self.getPreferences().m.b()) {
            startSession(time)
        }
    }

    /**
     * Does nothing unless the host's j() passes. The session id is the start time in whole seconds
     * (5500 ms gives 5). It is logged as _sid, stored, and sent in an _s event, and m is reset to
     * false, the flag onSessionPaused tests. A non-empty saved K value is also sent as _ffr in an
     * _ssr event.
     */
    fun startSession(time: Long) {
        val self = target as j1_2
        self.flush()
        val context = self.host as k0_2
        if (!context.j()) {
            return
        }
        self.getPreferences().q.b(time)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        self.f().n.d(elapsedRealtime, "Session started, time")
        val sessionId: Long = time / 1000L
        self.j().q(time, sessionId, "auto", "_sid")
        self.getPreferences().s.b(sessionId)
        self.getPreferences().m.a(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        self.j().p(time, bundle, "auto", "_s")
        val savedValue: String? = self.getPreferences().K.b()
        if (!TextUtils.isEmpty(savedValue)) {
            val bundle2 = Bundle()
            bundle2.putString("_ffr", savedValue)
            self.j().p(time, bundle2, "auto", "_ssr")
        }
    }
}
