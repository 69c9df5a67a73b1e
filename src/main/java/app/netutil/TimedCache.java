/*
 * Caches callable results by integer id together with the elapsed-realtime time they were stored,
 * and serves a cached value only while it is younger than the caller's max age and accepted by a
 * ValueMatcher. On a miss, fetchCached runs the callable inline or on a shared 16-thread pool with
 * a timeout, stores the result even when it is null, and turns any failure into a logged null.
 */
package app.netutil;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import logging.EventLogger;
import tracking.EventTracker;

public abstract class TimedCache {
    public static final ExecutorService executor = Executors.newFixedThreadPool(16);
    /**
     * Created lazily by putCached, so every lookup is a miss until the first put; values are Pairs
     * of store time in milliseconds and the result.
     */
    public static ConcurrentHashMap entries;

    public static Pair getCached(int id, TimeUnit unit, long delay) {
        if (entries == null) return new Pair(false, null);
        Pair pair = (Pair) entries.get(id);
        if (pair == null) {
            return new Pair(false, null);
        } else {
            Long l = (Long) pair.first;
            Object obj = pair.second;
            if (l == null) {
                return new Pair(false, null);
            } else {
                // The entry is valid while store time plus max age is at or after now; for
                // example, a value stored at 10,000 ms with a 5-second max age stays valid through
                // 15,000 ms.
                return l + TimeUnit.MILLISECONDS.convert(delay, unit) >= SystemClock.elapsedRealtime() ? new Pair(true, obj) : new Pair(false, null);
            }
        }
    }

    public static synchronized void putCached(int id, Object value) {
        if (entries == null) entries = new ConcurrentHashMap();
        entries.put(id, new Pair(SystemClock.elapsedRealtime(), value));
    }

    public static Object fetchCached(int id, long maxAge, TimeUnit unit, ValueMatcher matcher, Callable callable, boolean isLongRunning, long timeout, TimeUnit timeoutUnit, EventTracker tracker, boolean isSingleThread) {
        Object result = null;
        try {
            Pair cached = getCached(id, unit, maxAge);
            boolean valid = (Boolean) cached.first;
            result = cached.second;
            if (valid && matcher.matches(result)) {
                Objects.toString(result);
                return result;
            }
            // Loading on the main thread is refused when requested; the caller gets null instead.
            if (isSingleThread && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                EventLogger.logEvent(tracker, "biz", "ch_get_main", "" + id);
                return null;
            } else {
                if (isLongRunning) {
                    Future future = executor.submit(callable);
                    try {
                        result = future.get(timeout, timeoutUnit);
                    } finally {
                        // The pooled task is cancelled in finally, so a timeout interrupts it, and
                        // the TimeoutException reaches the catch below, which returns null without
                        // caching anything.
                        future.cancel(true);
                    }
                } else {
                    result = callable.call();
                }
                // A null or rejected result is still cached, but the next call refetches unless
                // the matcher accepts it.
                putCached(id, result);
                Objects.toString(result);
                return result;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            EventLogger.logException(tracker, "biz", "ch_get_e|" + id, t);
            return null;
        }
    }
}
