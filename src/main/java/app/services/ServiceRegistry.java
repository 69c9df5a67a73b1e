/*
 * Creates at most one service object per accepted name, stores it in a concurrent map, and
 * subscribes it to the CountDownHolder through a ServiceEventListener. registerService returns
 * null for excluded names, for names that already have a stored service, and for any name other
 * than "fiam" and "clx". In the other cases it returns a new CalendarPages after storing the
 * service.
 */
package app.services;

import app.common.Preconditions;

import app.countdown.CountDownHolder;

import com.google.android.gms.internal.measurement.I1_2;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import app.compat2.CompatHelper;
import app.heartbeat.CalendarPages;
import app.listeners.ServiceEventListener;
import app.listeners.ServiceNames;

public final class ServiceRegistry implements SoundLoadListener {
    public static volatile ServiceRegistry instance;
    public final CountDownHolder host;
    public final ConcurrentHashMap services;

    public ServiceRegistry(CountDownHolder cdh) {
        // A null holder is rejected here, so host is never null in registerService.
        Preconditions.checkNotNull(cdh);
        this.host = cdh;
        this.services = new ConcurrentHashMap();
    }

    public final CalendarPages registerService(String name, I1_2 listener) {
        if (ServiceNames.EXCLUDED.contains(name)) {
            return null;
        }
        
        // An empty name skips the map lookup but still returns null below, because it matches
        // neither known name.
        if (name.isEmpty() || !this.services.containsKey(name) || this.services.get(name) == null) {
            Object service = null;
            boolean isFiam = "fiam".equals(name);
            final CountDownHolder host = this.host;
            if (isFiam) {
                // The "fiam" service gets the caller's listener in c and a fresh empty set in b.
                I1_2 fiamListener = new I1_2(7);
                service = fiamListener;
                fiamListener.c = listener;
                // The second ServiceEventListener argument is 0 here and 1 for "clx", which tells
                // the two registrations apart.
                host.addListener(new ServiceEventListener(service, 0));
                fiamListener.b = new HashSet();
            } else if ("clx".equals(name)) {
                CompatHelper helper = new CompatHelper();
                service = helper;
                helper.listener = listener;
                host.addListener(new ServiceEventListener(service, 1));
            }

            // Only a name that built a service reaches the map, so unknown names leave nothing
            // stored.
            if (service != null) {
                this.services.put(name, service);
                return new CalendarPages(10);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
