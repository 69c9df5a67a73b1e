/*
 * Serves one class in several roles picked by constructor: an SSL socket adapter factory that
 * matches sockets by a package prefix held in value, a string matcher that compares a text range
 * with value, and, through the companion, a cached holder of the macAddress read from
 * DateRanges.getWifiInfo plus a lookup that turns the current network into an integer code. The
 * kind field only matters to toString, which brackets value when kind is 5. getInstance stores its
 * first normal result in a static field and returns that from then on.
 */
package app.network

import android.content.Context
import android.net.NetworkInfo
import android.text.TextUtils
import app.netutil.NetworkInfoCallable
import app.netutil.TimedCache
import app.network.socket.ReflectiveSocketAdapter
import app.network.socket.SocketAdapter
import app.network.socket.SocketPlatform
import app.text.MatchResult2
import app.text.StringMatcher
import app.util.DateRanges
import app.util.IntArrays
import app.util.TimeoutPolicy
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket

/** Holds a kind and a string value that serves as query, socket package prefix or excluded text. */
class ConscryptPlatform : SocketAdapterFactory, SocketPlatform, StringMatcher {
    private val kind: Int

    var value: String? = null
      private set

    companion object {
        private var instance: ConscryptPlatform? = null

        @JvmStatic
        fun getInstance(context: Context?): ConscryptPlatform {
            // Once an instance is stored, later calls return it whatever context they pass.
            if (ConscryptPlatform.instance != null) {
                return ConscryptPlatform.instance as ConscryptPlatform
            }
            val platform = ConscryptPlatform(1)
            try {
                try {
                    // A null or empty address, or an Exception while reading it, leaves value as
                    // the placeholder string, so value is never empty when this block completes
                    // normally.
                    platform.value = DateRanges.getWifiInfo(null, context).macAddress
                    if (platform.value.isNullOrEmpty()) {
                        platform.value = "00:00:00:00:00:00"
                    }
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (ignored: Throwable) {
                    }
                    if (platform.value.isNullOrEmpty()) {
                        platform.value = "00:00:00:00:00:00"
                    }
                }
            } catch (th: Throwable) {
                if (platform.value.isNullOrEmpty()) {
                    platform.value = "00:00:00:00:00:00"
                }
                throw th
            }
            ConscryptPlatform.instance = platform
            return ConscryptPlatform.instance as ConscryptPlatform
        }

        @JvmStatic
        fun getNetworkType(context: Context?): Int {
            // Any exception ends in 16, the same code returned when nothing matches; this includes
            // a failed cast of the cached result and the NullPointerException thrown for a code
            // outside 1 to 16.
            try {
                val fetchCached = TimedCache.fetchCached(
                    2,
                    10,
                    TimeUnit.SECONDS,
                    TimeoutPolicy(13),
                    NetworkInfoCallable(context?.applicationContext, 2),
                    false,
                    10L,
                    TimeUnit.SECONDS,
                    null,
                    false
                ) as NetworkInfo?
                if (fetchCached != null && fetchCached.type == 0) {
                    // For type 0 the subtype is matched against the table below, whose mapped
                    // values are all distinct, so at most one code can match. Example: subtype 12
                    // matches code 7 and 7 is returned; subtype 7 matches nothing and the method
                    // falls through to 16.
                    val subtype: Int = fetchCached.subtype
                    for (i in IntArrays.values(16)) {
                        // Network subtype that belongs to this type code
                        val mapped = when (i) {
                            1 -> 0
                            2 -> 1
                            3 -> 2
                            4 -> 4
                            5 -> 5
                            6 -> 6
                            7 -> 12
                            8 -> 8
                            9 -> 3
                            10 -> 13
                            11 -> 11
                            12 -> 9
                            13 -> 10
                            14 -> 15
                            15 -> 20
                            16 -> -1
                            else -> throw NullPointerException()
                        }
                        if (mapped == subtype) {
                            return i
                        }
                    }
                    return 16
                }
                // Type 1 maps directly to 1; a null result or any other type gives 16.
                return if (fetchCached == null || fetchCached.type != 1) 16 else 1
            } catch (ignored: Exception) {
                return 16
            }
        }
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * With value "a.b", a socket class named a.b.Impl matches but a.bc.Impl does not, because the
     * trailing dot is part of the prefix.
     */
    override fun isSupported(socket: SSLSocket): Boolean {
        return socket.javaClass.name.startsWith("$value.")
    }

    override fun buildAdapter(socket: SSLSocket): SocketAdapter {
        // Walks from the socket's own class up through its superclasses and builds the adapter for
        // the first one whose simple name is OpenSSLSocketImpl, which may be a superclass rather
        // than the socket's class; running out of superclasses without a match throws
        // AssertionError.
        var superclass: Class<*>? = socket.javaClass
        do {
            if (superclass!!.simpleName == "OpenSSLSocketImpl") {
                return ReflectiveSocketAdapter(superclass)
            }
            superclass = superclass.superclass
        } while (superclass != null)
        throw AssertionError("No OpenSSLSocketImpl superclass of socket of type ${socket.javaClass}")
    }

    override fun asObject(): Any {
        return this
    }

    constructor(value: String) {
        kind = 0
        this.value = value
    }

    override fun prepare(statement: ChartHelper) {
    }

    override fun matchSegment(s: CharSequence, start: Int, end: Int, matchResult: MatchResult2): Boolean {
        // A range equal to value updates flags and returns false; anything else returns true and
        // leaves flags alone. Example: flags 11 becomes 11 and 3 = 3, then 3 or 4 = 7.
        return if (TextUtils.equals(s.subSequence(start, end), value)) {
            // Keep the two low bits and set flag 4
            matchResult.flags = matchResult.flags and 3 or 4
            false
        } else {
            true
        }
    }

    override fun getQuery(): String? {
        return value
    }

    constructor(value: String, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Sets kind 2 and the fixed package prefix that isSupported compares against.
     */
    constructor() {
        kind = 2
        value = "com.google.android.gms.org.conscrypt"
    }

    /**
     * Only kind 5 gives a bracketed form, so value abc prints <abc>; every other kind uses the
     * default Object text.
     */
    override fun toString(): String {
        if (kind != 5) {
            return super.toString()
        }
        return StringBuilder("<").append(value).append('>').toString()
    }
}
