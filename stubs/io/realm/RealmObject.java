// Stand-in for Realm's io.realm.RealmObject (the Android-only Realm library can't run here): the
// base of the stored models. A managed object is the stored instance itself.
package io.realm;

public abstract class RealmObject {
    /** The store that holds this object, or null while it is unmanaged or deleted. */
    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, or already deleted");
        }
        store.delete(this);
    }
}
