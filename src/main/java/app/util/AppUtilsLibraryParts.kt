/*
 * createRecord turns the value held by a SessionCache singleton, created on first use, into a
 * CacheRecord stamped with the cloud id and the current time, then runs computeChecksum over it.
 * visibilityOf maps a View's alpha and visibility to a SpecialEffectsController state.
 * applyTransition starts a delayed transition on a ViewGroup, and below API 29 it gives up for
 * good after the first NoSuchMethodError. lock serializes createRecord, and transitionSupported is
 * the only state that applyTransition keeps between calls.
 */
package app.util

// Parts of AppUtils.kt copied from library internals (a device-id cache, fragment's internal
// SpecialEffectsController state, a transition helper, an I3 default instance): nothing in the app
// calls them, and they reach classes the libraries keep internal, so they stand apart here, left
// out of the build (left-out.txt, README).
import app.cloud.CloudIdProvider
import checks.StringChecks
import app.transition.TransitionCompat
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.SpecialEffectsController
import java.util.zip.Adler32

@JvmField
var lastRecord: CacheRecord? = null
var transitionSupported = true
val lock = Any()

fun createRecord(context: Context?): CacheRecord? {
    if (context == null) return null
    // SessionCache.instance is checked again under SessionCache.lock so that a single cache is
    // built and initialize() runs on it once.
    synchronized(lock) {
        // 双重检查创建 SessionCache 单例
        if (SessionCache.instance == null) {
            synchronized(SessionCache.lock) {
                if (SessionCache.instance == null) {
                    val created = SessionCache(context)
                    SessionCache.instance = created
                    created.initialize()
                }
            }
        }
        val sessionCache = SessionCache.instance!!
        // The cached value wins, and readValue() is called only while that value is null, under
        // the cache's own monitor.
        val value = synchronized(sessionCache) {
            sessionCache.value ?: sessionCache.readValue()
        }
        if (value != null && !StringChecks.isNullOrEmpty(value)) {
            // Only one trailing newline is dropped: "abc\n" becomes "abc", and "abc\n\n" becomes
            // "abc\n".
            val trimmed = if (value.endsWith("\n")) value.substring(
                startIndex = 0,
                endIndex = value.length - 1,
            ) else value
            // In the end uuid and cloudUuid both hold the cloud id, tag stays empty and content
            // gets the trimmed value.
            val cacheRecord = CacheRecord()
            cacheRecord.uuid = ""
            cacheRecord.tag = ""
            cacheRecord.cloudUuid = ""
            cacheRecord.content = ""
            cacheRecord.timestamp = 0
            val timestamp = System.currentTimeMillis()
            val cloudUuid = CloudIdProvider.loadCloudUuid()
            cacheRecord.uuid = cloudUuid
            cacheRecord.cloudUuid = cloudUuid
            cacheRecord.timestamp = timestamp
            cacheRecord.tag = ""
            cacheRecord.content = trimmed
            computeChecksum(cacheRecord)
            return cacheRecord
        }
        return null
    }
}

/**
 * 计算记录内容的 Adler32 校验值（结果未被使用）
 */
fun computeChecksum(cacheRecord: CacheRecord) {
    // The timestamp is appended as decimal text between cloudUuid and tag. For example, content
    // "x", cloudUuid "c", timestamp 5, an empty tag and uuid "c" give "xc5c".
    val combinedContent = cacheRecord.content +
            cacheRecord.cloudUuid + cacheRecord.timestamp +
            cacheRecord.tag + cacheRecord.uuid
    if (!StringChecks.isNullOrEmpty(combinedContent)) Adler32().apply {
        reset()
        update(combinedContent.toByteArray())
    }.value
}

/**
 * 获取View的可见性
 */
fun View.visibilityOf(): SpecialEffectsController.Operation.State {
    // The alpha test comes first, so a fully transparent VISIBLE view counts as INVISIBLE. Any
    // visibility other than the three View constants throws.
    return if (alpha == 0f && visibility == View.VISIBLE) SpecialEffectsController.Operation.State.INVISIBLE
    else when (visibility) {
        View.VISIBLE -> SpecialEffectsController.Operation.State.VISIBLE
        View.INVISIBLE -> SpecialEffectsController.Operation.State.INVISIBLE
        View.GONE -> SpecialEffectsController.Operation.State.GONE
        else -> throw IllegalArgumentException(
            "Unknown visibility $visibility"
        )
    }
}

fun defaultInstance(): I3.h {
    return I3.h.c()
}

/**
 * 应用过渡（带保护）
 */
fun applyTransition(root: ViewGroup, validAnimation: Boolean, ) {
    if (Build.VERSION.SDK_INT >= 29) {
        // Android 10+ 保证存在，直接调用
        TransitionCompat.beginDelayedTransition(root, validAnimation)
    } else {
        // Android 9 及以下：可能不存在，失败一次后不再尝试
        if (transitionSupported) {
            try {
                TransitionCompat.beginDelayedTransition(root, validAnimation)
            } catch (_: NoSuchMethodError) {
                // From here on, calls below API 29 return without starting any transition.
                transitionSupported = false
            }
        }
    }
}

