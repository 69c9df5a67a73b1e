// Stand-in for Realm's io.realm.RealmQuery (the Android-only Realm library can't run here): filters
// and sorts the stored objects of one class on their field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    /** Open groups, innermost last; a group is its or-branches, each a list of conditions that all hold. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        beginGroup();
    }

    private RealmQuery<E> filter(String fieldName, Predicate<Object> test) {
        Field field = Realm.field(clazz, fieldName);
        return add(row -> test.test(Realm.get(field, row)));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peekLast();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static Predicate<Object> matches(List<List<Predicate<Object>>> group) {
        return row -> group.stream().anyMatch(branch -> branch.stream().allMatch(c -> c.test(row)));
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        groups.addLast(group);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peekLast().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        return add(matches(groups.removeLast()));
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return filter(fieldName, v -> Realm.compare(v, value) == 0);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        return filter(fieldName, v -> Realm.compare(v, value) != 0);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = Arrays.asList(values);
        return filter(fieldName, v -> list.stream().anyMatch(value -> Realm.compare(v, value) == 0));
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, Object from, Object to) {
        return filter(fieldName, v -> v != null && Realm.compare(v, from) >= 0 && Realm.compare(v, to) <= 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Object value) {
        return filter(fieldName, v -> v != null && Realm.compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Object value) {
        return filter(fieldName, v -> v != null && Realm.compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Object value) {
        return filter(fieldName, v -> v != null && Realm.compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Object value) {
        return filter(fieldName, v -> v != null && Realm.compare(v, value) <= 0);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** A later sort orders the rows that an earlier one leaves equal. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<Object> next = (a, b) -> Realm.compare(Realm.get(field, a), Realm.get(field, b));
        if (sortOrder == Sort.DESCENDING) {
            next = next.reversed();
        }
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // The result is a snapshot of the rows that match now, and later writes don't change it,
        // unlike Realm's RealmResults, which stay live.
        Predicate<Object> query = matches(groups.peekFirst());
        List<Object> rows = new ArrayList<>();
        for (Object row : realm.rows(clazz)) {
            if (query.test(row)) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return new RealmResults<>((List<E>) rows);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** The largest value of a number field among the matching rows, or null when none match. */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (E row : findAll()) {
            Number v = (Number) Realm.get(field, row);
            if (v != null && (max == null || Realm.compare(v, max) > 0)) {
                max = v;
            }
        }
        return max;
    }
}
