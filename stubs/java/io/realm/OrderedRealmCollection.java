// Stand-in for Realm: an in-memory object store for running on the JVM under Robolectric,
// because the real Realm native library cannot load on the JVM.
package io.realm;

import java.util.List;

/** A list of stored objects that can be re-read in a given order. */
public interface OrderedRealmCollection<E> extends List<E> {
    RealmResults<E> sort(String fieldName, Sort sortOrder);
}
