/*
 * Runs one of three jobs on a background executor, chosen by the mode given at construction, with
 * target cast to a different type for each mode. Mode 0 drains a HeartbeatCache's store into a
 * JSON payload, compresses it with GZIP and Base64-encodes it. Mode 1 adds the current time and
 * the agent string to the same store. Any other mode sends a PreferenceCallback's marked metric
 * values to a reporter. Both heartbeat modes hold the cache's monitor for the whole
 * read-and-update step.
 */
package app.heartbeat;

import app.dialog.PreferenceCallback;

import app.compat2.AgentSnapshot;
import app.compat2.CompatHelper;

import app.metrics.MetricBucket;
import app.metrics.MetricsReporter;
import app.settings.FocusGeneralSettingBinding;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatTask implements Callable<Object> {

    /**
     * Values 0 and 1 pick the heartbeat jobs; any other value takes the default branch, where
     * target must be a PreferenceCallback or the cast throws ClassCastException.
     */
    public final int mode;

    public final Object target;

    public HeartbeatTask(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    /**
     * Adds the current time and an agent string to the heartbeat store while holding the cache's
     * lock. When the version set is non-empty, the agent becomes agent, a space, then
     * AgentSnapshot.join of the set; for example, "lib" becomes "lib " followed by the joined
     * versions. With an empty set the bare agent is stored.
     */
    private final Object recordHeartbeat() {
        HeartbeatCache heartbeatCache = (HeartbeatCache) this.target;
        synchronized (heartbeatCache) {
            HeartbeatStore heartbeatStore = (HeartbeatStore) heartbeatCache.heartbeatStore.get();
            long now = System.currentTimeMillis();
            AgentSnapshot agentSnapshot = (AgentSnapshot) heartbeatCache.usageStore.get();
            CompatHelper compatHelper = agentSnapshot.helper;
            Set versions;
            // The helper's HashSet is read under its own monitor, but the unmodifiable view still
            // reflects later changes to that set.
            synchronized ((HashSet) compatHelper.value) {
                versions = Collections.unmodifiableSet((HashSet) compatHelper.value);
            }
            boolean empty = versions.isEmpty();
            String agent = agentSnapshot.agent;
            if (!empty) {
                StringBuilder sb = new StringBuilder();
                sb.append(agent);
                sb.append(' ');
                Set currentVersions;
                // The set is read a second time here, so its contents may differ from the ones
                // checked for emptiness above.
                synchronized ((HashSet) compatHelper.value) {
                    currentVersions = Collections.unmodifiableSet((HashSet) compatHelper.value);
                }
                sb.append(AgentSnapshot.join(currentVersions));
                agent = sb.toString();
            }
            heartbeatStore.add(now, agent);
        }
        return null;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException, JSONException {
        switch (this.mode) {
            case 0:
                HeartbeatCache heartbeatCache = (HeartbeatCache) this.target;
                synchronized (heartbeatCache) {
                    HeartbeatStore heartbeatStore = (HeartbeatStore) heartbeatCache.heartbeatStore.get();
                    // takeAll followed by clear empties the store, so each record goes into
                    // exactly one payload.
                    ArrayList records = heartbeatStore.takeAll();
                    heartbeatStore.clear();
                    JSONArray entries = new JSONArray();
                    for (int i = 0; i < records.size(); i++) {
                        HeartbeatRecord heartbeatRecord = (HeartbeatRecord) records.get(i);
                        JSONObject entry = new JSONObject();
                        entry.put("agent", heartbeatRecord.agent);
                        // Each record becomes an object with an agent string and its dates copied
                        // into a JSONArray.
                        entry.put("dates", new JSONArray(heartbeatRecord.dates));
                        entries.put(entry);
                    }
                    JSONObject payload = new JSONObject();
                    payload.put("heartbeats", entries);
                    // The payload has the shape {"heartbeats":[...],"version":"2"}.
                    payload.put("version", "2");
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Flag 11 combines the android.util.Base64 flags URL_SAFE, NO_WRAP and
                    // NO_PADDING, giving one line of URL-safe text with no trailing '='.
                    Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                    try {
                        // Bytes pass through GZIP first and then Base64 before landing in the byte
                        // buffer.
                        GZIPOutputStream gzipStream = new GZIPOutputStream(base64OutputStream);
                        try {
                            gzipStream.write(payload.toString().getBytes("UTF-8"));
                        } catch (Throwable writeError) {
                            try {
                                gzipStream.close();
                            } catch (Throwable closeError) {
                                writeError.addSuppressed(closeError);
                            }
                            throw writeError;
                        }
                        // Closing the GZIP stream writes its trailer into the Base64 stream, so it
                        // has to come before the Base64 close.
                        gzipStream.close();
                    } catch (Throwable error) {
                        try {
                            base64OutputStream.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                        throw error;
                    }
                    // The Base64 stream must be closed before reading so its pending output is flushed
                    base64OutputStream.close();
                    // The buffer holds only ASCII Base64 characters, so reading it as UTF-8
                    // returns the encoded text unchanged.
                    return byteArrayOutputStream.toString("UTF-8");
                }
            case 1:
                return recordHeartbeat();
            default:
                // Clears the source reference, then, under the callback's lock, copies the
                // bucket's values only when the cache reference is marked. It also clears the
                // mark, so the same bucket is not reported again until something marks it.
                PreferenceCallback preferenceCallback = (PreferenceCallback) this.target;
                ((AtomicReference) preferenceCallback.source).set(null);
                Map values = null;
                synchronized (preferenceCallback) {
                    if (((AtomicMarkableReference) preferenceCallback.cache).isMarked()) {
                        MetricBucket metricBucket = (MetricBucket) ((AtomicMarkableReference) preferenceCallback.cache).getReference();
                        synchronized (metricBucket) {
                            // The map is copied under the bucket's lock, so later changes to the
                            // bucket do not alter what is reported.
                            values = Collections.unmodifiableMap(new HashMap(metricBucket.values));
                        }
                        AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) preferenceCallback.cache;
                        // Keeps the same bucket but unmarks it.
                        atomicMarkableReference.set((MetricBucket) atomicMarkableReference.getReference(), false);
                    }
                }
                // Reporting runs outside the callback's lock; values stays null when the cache was
                // unmarked, and then nothing is reported.
                if (values != null) {
                    FocusGeneralSettingBinding focusGeneralSettingBinding = (FocusGeneralSettingBinding) preferenceCallback.key;
                    ((MetricsReporter) focusGeneralSettingBinding.reporter).report((String) focusGeneralSettingBinding.key, values, preferenceCallback.loaded);
                }
                return null;
        }
    }
}
