// Stand-in for Realm: an in-memory object store for running on the JVM under Robolectric,
// because the real Realm native library cannot load on the JVM.
package io.realm;

import java.util.Collections;

/** Base class of the app's models. */
public abstract class RealmObject implements RealmModel {

    /** Removes the stored row that has this object's primary key. */
    public final void deleteFromRealm() {
        // Works on unmanaged copies too, by key; real Realm throws for them.
        Realm.remove(Collections.singletonList(this));
    }
}
