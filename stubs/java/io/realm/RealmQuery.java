// Stand-in for Realm: an in-memory object store for running on the JVM under Robolectric,
// because the real Realm native library cannot load on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions on one table. Consecutive equalTo calls must all hold; or() starts a new group, and
 * a row matches when any group matches.
 */
public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field f = Realm.field(clazz, fieldName);
        groups.get(groups.size() - 1).add(row -> sameValue(Realm.read(row, f), value));
        return this;
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        List<List<Predicate<Object>>> conditions = new ArrayList<>();
        for (List<Predicate<Object>> group : groups) {
            if (!group.isEmpty()) {
                conditions.add(new ArrayList<>(group));
            }
        }
        return new RealmResults<>(clazz, row -> conditions.isEmpty()
                || conditions.stream().anyMatch(group -> group.stream().allMatch(p -> p.test(row))),
                null, null);
    }

    public E findFirst() {
        List<E> rows = findAll().snapshot();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }
}
