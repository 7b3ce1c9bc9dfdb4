// Stand-in for Realm: an in-memory object store for running on the JVM under Robolectric,
// because the real Realm native library cannot load on the JVM.
package io.realm;

/** Called after a committed transaction with the collection it was registered on. */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
