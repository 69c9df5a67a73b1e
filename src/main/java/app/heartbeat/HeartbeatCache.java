/*
 * Records and hands out heartbeat entries held in a preference-backed store, running the work on
 * the given executor through HeartbeatTask. getHeartbeats drains the store into an encoded string
 * (mode 0) and flush adds a new timestamped entry (mode 1). Both skip the work when NetworkChecker
 * reports no connection. HeartbeatTask locks this instance in both modes, so the two jobs never
 * update the store at the same time.
 */
package app.heartbeat;

import app.network.NetworkChecker;

import android.content.Context;

import app.ui2.PreferenceStore;
import app.util.task.TaskUtils;

import app.async.ListenableTask;

import app.store.ValueStore;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartbeatCache implements HeartbeatSource, HeartbeatSink {
    public final ValueStore heartbeatStore;
    public final Set agents;

    public final Context context;
    public final ValueStore usageStore;
    public final Executor executor;

    public HeartbeatCache(Context context, String str, Set set, ValueStore valueStore, Executor executor) {
        this.heartbeatStore = new PreferenceStore(context, str);
        this.agents = set;
        this.executor = executor;
        this.usageStore = valueStore;
        this.context = context;
    }

    @Override
    public final ListenableTask getHeartbeats() {
        if (!NetworkChecker.isConnected(this.context)) {
            // When offline, callers get an already-completed task holding an empty string, and
            // stored records stay in place.
            return TaskUtils.forResult("");
        }
        return TaskUtils.callOnExecutor(this.executor, new HeartbeatTask(this, 0));
    }

    @Override
    public final void flush() {
        // A new entry is queued only when at least one agent is registered and the device is
        // connected.
        if (this.agents.size() <= 0) {
            TaskUtils.forResult(null);
        } else if (NetworkChecker.isConnected(this.context)) {
            TaskUtils.callOnExecutor(this.executor, new HeartbeatTask(this, 1));
        } else {
            TaskUtils.forResult(null);
        }
    }
}
