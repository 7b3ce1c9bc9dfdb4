// Stand-in for Realm: an in-memory object store for running on the JVM under Robolectric,
// because the real Realm native library cannot load on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * A live query result: every read runs the query again on the store as it is now, so writes made
 * after the results were taken show up.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Class<E> clazz;
    private final Predicate<Object> filter;
    private final Field sortField;
    private final Sort sortOrder;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(Class<E> clazz, Predicate<Object> filter, Field sortField, Sort sortOrder) {
        this.clazz = clazz;
        this.filter = filter;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    /** The matching stored rows, in table order or sorted. */
    @SuppressWarnings("unchecked")
    List<E> snapshot() {
        synchronized (Realm.LOCK) {
            List<E> rows = new ArrayList<>();
            for (RealmModel row : Realm.table(clazz).values()) {
                if (filter.test(row)) {
                    rows.add(clazz.cast(row));
                }
            }
            if (sortField != null) {
                Comparator<Object> values = Comparator.nullsFirst((a, b) -> ((Comparable<Object>) a).compareTo(b));
                Comparator<E> order = (x, y) -> values.compare(Realm.read(x, sortField), Realm.read(y, sortField));
                rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return snapshot().get(index);
    }

    @Override
    public int size() {
        return snapshot().size();
    }

    @Override
    public Iterator<E> iterator() {
        return snapshot().iterator();
    }

    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(clazz, filter, Realm.field(clazz, fieldName), sortOrder);
    }

    public boolean isValid() {
        // Always true, even where real Realm gives false once the Realm is closed.
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    /** Deletes every matching row from the store; returns whether there was any. */
    public boolean deleteAllFromRealm() {
        // Works outside a transaction; real Realm throws there.
        synchronized (Realm.LOCK) {
            List<E> rows = snapshot();
            Realm.remove(rows);
            return !rows.isEmpty();
        }
    }

    /** The listener runs after every committed transaction while these results are reachable. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (Realm.LOCK) {
            if (listeners.isEmpty()) {
                Realm.watch(this);
            }
            listeners.add(listener);
        }
    }

    void fireListeners() {
        List<RealmChangeListener<RealmResults<E>>> copy;
        synchronized (Realm.LOCK) {
            copy = new ArrayList<>(listeners);
        }
        if (!copy.isEmpty()) {
            Realm.runOnMain(() -> {
                for (RealmChangeListener<RealmResults<E>> listener : copy) {
                    listener.onChange(this);
                }
            });
        }
    }
}
