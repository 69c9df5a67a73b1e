// Stand-in for Realm's io.realm.CompactOnLaunchCallback (the Android-only Realm library can't run here).
package io.realm;

public interface CompactOnLaunchCallback {
    boolean shouldCompact(long totalBytes, long usedBytes);
}
