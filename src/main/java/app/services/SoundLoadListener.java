package app.services;

import com.google.android.gms.internal.measurement.I1_2;

import app.heartbeat.CalendarPages;

/**
 * The analytics connector: registers a listener for the named analytics service ("fiam" or "clx")
 * and gives back its handle, or null when that name gets none.
 */
public interface SoundLoadListener {
    CalendarPages registerService(String name, I1_2 listener);
}
