/*
 * Wraps one of three device lookups as a Callable picked by kind: 0 returns the current Wi-Fi
 * connection info, 1 returns an identifier from a shared IdProvider, and any other value returns
 * the active network info from ConnectivityManager. The identifier path holds the
 * FocusDetailNavigator class lock, creates the shared provider the first time it is needed, and
 * must run off the main thread.
 */
package app.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.concurrent.Callable;

import helper.HexUtils;
import identity.FocusDetailNavigator;
import identity.IdProvider;

public final class NetworkInfoCallable implements Callable {
    /**
     * Selects the branch in call(); only 0 and 1 have their own paths, and every other value means
     * active network info.
     */
    public final int kind;
    public final Context context;

    public NetworkInfoCallable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                // Goes through the application context so the system service lookup does not
                // depend on the wrapped context.
                Context appContext = context.getApplicationContext();
                WifiManager wm = (WifiManager) appContext.getSystemService("wifi");
                return wm.getConnectionInfo();
            default:
                if (kind != 1) {
                    Context netContext = context.getApplicationContext();
                    return ((ConnectivityManager) netContext.getSystemService("connectivity")).getActiveNetworkInfo();
                }
                Context provider;
                Class<FocusDetailNavigator> lock = FocusDetailNavigator.class;
                // Holding the class lock for the whole path serializes provider creation and the
                // id lookup across threads.
                synchronized (FocusDetailNavigator.class) {
                    provider = context;
                    if (provider == null) {
                        throw new RuntimeException("Context is null");
                    }

                    Looper looper = Looper.myLooper();
                    // Callers must run this kind on a worker thread; on the main looper thread
                    // call() throws instead of returning.
                    if (looper == Looper.getMainLooper()) {
                        throw new IllegalStateException("Cannot be called from the main thread");
                    }

                    // The initialized flag stops creation from repeating even if HexUtils.create()
                    // returned null, so a null provider stays null and later calls return null.
                    if (FocusDetailNavigator.instance == null && !FocusDetailNavigator.initialized) {
                        synchronized (lock) {
                            if (FocusDetailNavigator.instance == null && !FocusDetailNavigator.initialized) {
                                IdProvider created = HexUtils.create();
                                FocusDetailNavigator.instance = created;
                                FocusDetailNavigator.initialized = true;
                            }
                        }
                    }

                    String id;
                    IdProvider instance;
                    lookup:
                    {
                        instance = FocusDetailNavigator.instance;
                        if (instance != null) {
                            // Any exception from getId is swallowed and gives a null result, the
                            // same as a missing provider.
                            try {
                                id = instance.getId(provider);
                                break lookup;
                            } catch (Exception e) {
                            }
                        }

                        id = null;
                    }

                    return id;
                }
        }
    }
}
