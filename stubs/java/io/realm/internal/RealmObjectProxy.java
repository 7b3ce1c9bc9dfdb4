// Stand-in for Realm: an in-memory object store for running on the JVM under Robolectric,
// because the real Realm native library cannot load on the JVM.
// No class implements this here: stored objects are plain model instances.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
