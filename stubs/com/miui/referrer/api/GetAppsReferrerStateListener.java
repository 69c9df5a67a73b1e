// Stand-in for the Xiaomi GetApps install-referrer library (not served by any registry): only the
// listener type that AppsFlyer's referrer reader implements, so that its class loads on the JVM.
// The library's client is not here, so AppsFlyer finds no GetApps referrer and skips it, as on a
// device without that store.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
