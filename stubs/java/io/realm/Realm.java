// Stand-in for Realm: an in-memory object store for running on the JVM under Robolectric,
// because the real Realm native library cannot load on the JVM.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every instance works on one shared store: a table per model class, each row keyed by its
 * @PrimaryKey value. Stored rows are model instances owned by the store; insertOrUpdate copies
 * the given object's fields into them, and queries hand those same instances out. All access
 * goes through LOCK, which a transaction holds from start to end.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    static final Object LOCK = new Object();
    private static final Map<Class<?>, Map<Object, RealmModel>> TABLES = new HashMap<>();
    private static final List<WeakReference<RealmResults<?>>> WATCHED = new ArrayList<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static int depth;

    private Realm() {
    }

    /**
     * Does nothing; getDefaultInstance works without it, unlike Realm, which throws until init has
     * run.
     */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    @Override
    public void close() {
    }

    /** Runs the block while holding the store lock, then tells change listeners. */
    public void executeTransaction(Transaction transaction) {
        boolean outermost;
        synchronized (LOCK) {
            // Nesting is allowed here and only the outermost call notifies; real Realm throws on a
            // nested transaction.
            outermost = ++depth == 1;
            try {
                // A block that throws keeps its writes here; real Realm rolls them back.
                transaction.execute(this);
            } finally {
                depth--;
            }
        }
        if (outermost) {
            notifyListeners();
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void insertOrUpdate(RealmModel object) {
        // Works outside a transaction too; real Realm throws unless a write transaction is open.
        synchronized (LOCK) {
            upsert(object, new IdentityHashMap<>());
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        synchronized (LOCK) {
            Map<Object, RealmModel> done = new IdentityHashMap<>();
            for (RealmModel object : objects) {
                upsert(object, done);
            }
        }
    }

    /** Returns new instances holding the same values, linked objects copied as well. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        synchronized (LOCK) {
            Map<Object, Object> done = new IdentityHashMap<>();
            List<E> copies = new ArrayList<>();
            for (E object : objects) {
                copies.add(detach(object, done));
            }
            return copies;
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (LOCK) {
            Map<Object, RealmModel> table = table(clazz);
            Set<Object> gone = identitySet(table.values());
            table.clear();
            unlink(gone);
        }
    }

    // ---- store internals, used by the other classes of this package ----

    static Map<Object, RealmModel> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, k -> new LinkedHashMap<>());
    }

    /** Removes the rows with the keys of the given objects; links to them become null. */
    static void remove(Collection<?> objects) {
        synchronized (LOCK) {
            List<Object> gone = new ArrayList<>();
            for (Object object : objects) {
                RealmModel row = table(object.getClass()).remove(read(object, primaryKey(object.getClass())));
                if (row != null) {
                    gone.add(row);
                }
            }
            unlink(identitySet(gone));
        }
    }

    /** Registers results whose listeners run after each transaction, for as long as they are reachable. */
    static void watch(RealmResults<?> results) {
        synchronized (LOCK) {
            WATCHED.add(new WeakReference<>(results));
        }
    }

    /** Runs on the main thread: posted there when called from another thread. */
    static void runOnMain(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() != main) {
            new Handler(main).post(task);
        } else {
            task.run();
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getName());
    }

    static Object read(Object object, Field f) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Object object, Field f, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Instance fields of the class and its superclasses, made accessible. */
    private static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> list = FIELDS.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                            f.setAccessible(true);
                            list.add(f);
                        }
                    }
                }
                FIELDS.put(clazz, list);
            }
            return list;
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    /** Copies src into the row with its key (made if missing); linked objects are upserted too. */
    private static RealmModel upsert(RealmModel src, Map<Object, RealmModel> done) {
        RealmModel row = done.get(src);
        if (row != null) {
            return row;
        }
        Map<Object, RealmModel> table = table(src.getClass());
        Object key = read(src, primaryKey(src.getClass()));
        row = table.get(key);
        if (row == null) {
            row = newInstance(src.getClass());
            table.put(key, row);
        }
        done.put(src, row);
        for (Field f : fields(src.getClass())) {
            Object value = read(src, f);
            write(row, f, value instanceof RealmModel ? upsert((RealmModel) value, done) : value);
        }
        return row;
    }

    @SuppressWarnings("unchecked")
    private static <E> E detach(E src, Map<Object, Object> done) {
        Object copy = done.get(src);
        if (copy == null) {
            copy = newInstance(src.getClass());
            done.put(src, copy);
            for (Field f : fields(src.getClass())) {
                Object value = read(src, f);
                write(copy, f, value instanceof RealmModel ? detach(value, done) : value);
            }
        }
        return (E) copy;
    }

    /** Sets to null every link field that points at one of the removed rows. */
    private static void unlink(Set<Object> gone) {
        if (gone.isEmpty()) {
            return;
        }
        for (Map<Object, RealmModel> table : TABLES.values()) {
            for (RealmModel row : table.values()) {
                for (Field f : fields(row.getClass())) {
                    if (RealmModel.class.isAssignableFrom(f.getType()) && gone.contains(read(row, f))) {
                        write(row, f, null);
                    }
                }
            }
        }
    }

    private static Set<Object> identitySet(Collection<?> objects) {
        Set<Object> set = Collections.newSetFromMap(new IdentityHashMap<>());
        set.addAll(objects);
        return set;
    }

    private static void notifyListeners() {
        List<RealmResults<?>> live = new ArrayList<>();
        synchronized (LOCK) {
            for (Iterator<WeakReference<RealmResults<?>>> it = WATCHED.iterator(); it.hasNext(); ) {
                RealmResults<?> results = it.next().get();
                if (results == null) {
                    it.remove();
                } else {
                    live.add(results);
                }
            }
        }
        for (RealmResults<?> results : live) {
            results.fireListeners();
        }
    }
}
