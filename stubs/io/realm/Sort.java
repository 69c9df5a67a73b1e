// Stand-in for Realm's io.realm.Sort (the Android-only Realm library can't run here).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
