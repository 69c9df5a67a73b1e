// Stand-in for Realm's io.realm.RealmResults (the Android-only Realm library can't run here): the
// stored objects that a query matched, in its order.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        for (E row : rows) {
            ((RealmObject) row).deleteFromRealm();
        }
        boolean deleted = !rows.isEmpty();
        rows.clear();
        return deleted;
    }
}
